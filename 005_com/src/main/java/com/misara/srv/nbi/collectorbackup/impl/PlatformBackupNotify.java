package com.misara.srv.nbi.collectorbackup.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.trafficcollectorservice.model.BackupBeginNotifyResponse;

import java.util.Calendar;

/**
 * description : PlatformBackupNotify <br>
 * 
 */
public final class PlatformBackupNotify {

	/**
	 * log
	 */
	private static final Logger LOG = OssLogFactory.getLogger(PlatformBackupNotify.class);

	/**
	 * BACKUP ENABLE
	 */
	private static final String BACKUP_ENABLE = "1";

	/**
	 * BACKUP DISABLE
	 */
	private static final String BACKUP_DISABLE = "0";

	/**
	 * BACKUPTIME THRESHOLD IN MS
	 */
	private static final long BACKUPTIME_THRESHOLD = 3600 * 1000;

	/**
	 * PLATFORM BACKUP FLAG
	 */
	private String backupflag = "1";

	/**
	 * PLATFORM TASK ID
	 */
	private String taskId = "";

	/**
	 * PLATFORM BACKUP START TIME
	 */
	private long backupStartTime;

	/**
	 * CONSTRUCTOR <br>
	 */
	private PlatformBackupNotify() {
	}

	/**
	 * One eagerly created instance holds the backup state for the whole process, so every caller
	 * shares the same flag, task id and start time.
	 */
	private static final PlatformBackupNotify INSTANCE = new PlatformBackupNotify();

	/**
	 * getInstance.
	 * 
	 * @return the single PlatformBackupNotify instance
	 */
	public static PlatformBackupNotify getInstance() {
		return INSTANCE;
	}

	/**
	 * get backup flag <br>
	 * 
	 * @return backup flag
	 */
	public String getbackupflag() {
		// "1" means no backup is in progress and a new one may begin, while "0" means one is
		// running; the initial value is "1".
		return this.backupflag;
	}

	/**
	 * set backup flag <br>
	 * 
	 * @param backupFlag
	 *            backup flag
	 */
	public void setbackupflag(final String backupFlag) {
		// Writing "1" here lets the next begin call be accepted at once, even inside the one-hour
		// window.
		this.backupflag = backupFlag;
	}

	/**
	 * getTaskId <br>
	 * 
	 * @return task id
	 */
	public String gettaskId() {
		return this.taskId;
	}

	/**
	 * setTaskId <br>
	 * 
	 * @param taskid
	 *            task id
	 */
	public void settaskId(final String taskid) {
		this.taskId = taskid;
	}

	/**
	 * Starts a backup unless one is already running and its start lies within
	 * the time threshold.
	 * 
	 * @param taskid
	 *            task id
	 * @return response with backup flag and detail message
	 */
	BackupBeginNotifyResponse backupBeginNotify(String taskid) {
		BackupBeginNotifyResponse response = new BackupBeginNotifyResponse();
		String detailMsg = "Success";
		String backupFlag;
		// A begin request is refused only when a backup is marked running and started at most 3600
		// * 1000 = 3,600,000 ms (one hour) ago. A start two hours old is treated as stale and is
		// overridden.
		if ((!BACKUP_ENABLE.equals(this.backupflag))
				&& (Calendar.getInstance().getTimeInMillis() - this.backupStartTime <= BACKUPTIME_THRESHOLD)) {
			// The message names the task id of the backup still running, not the one being
			// refused.
			detailMsg = "Failed. Backup is Already Enable with TaksID: " + this.taskId;
			backupFlag = BACKUP_DISABLE;
		} else {
			// Only an accepted request replaces the stored task id and restarts the one-hour
			// window.
			this.taskId = taskid;
			backupFlag = BACKUP_ENABLE;
			this.backupStartTime = Calendar.getInstance().getTimeInMillis();
			LOG.warn("Platform Back up is enable for TaskID: {}", this.taskId);
		}
		// The running state is set whether or not the request was accepted, so a refused request
		// leaves the first backup still marked as running.
		this.backupflag = BACKUP_DISABLE;
		response.setBackupFlag(backupFlag);
		response.setDetailMsg(detailMsg);
		return response;
	}

	/**
	 * Marks the backup as finished.
	 * 
	 * @param taskid
	 *            task id
	 */
	void backupCompleteNotify(String taskid) {
		// Completion clears the running state for any task id; the argument is used only for
		// logging.
		this.backupflag = BACKUP_ENABLE;
		LOG.warn("Platform Back up is disabled for TaskID: {}", taskid);
	}
}
