/*
 * Process-wide singleton that tracks whether a platform backup is running, using backupflag "1"
 * for idle and "0" for active. backupBeginNotify turns a new task away only while another is
 * active and started within the last hour; otherwise it records the task id and start time.
 * backupCompleteNotify marks the backup idle again.
 */
package com.misara.srv.alarm.platform.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.clouddragon.perfalarmmgmtservice.model.BackupBeginNotifyResponse;

import java.util.Calendar;

public final class PlatformBackupNotify
{

    private static final Logger LOGGER = OssLogFactory.getLogger(PlatformBackupNotify.class);

    private static final PlatformBackupNotify INSTANCE = new PlatformBackupNotify();

    private String backupflag = "1";

    private String taskId = "";

    /**
     * Zero until the first accepted backup; with the flag starting at "1", the one-hour check is
     * not reached before then.
     */
    private long backupStartTime = 0;

    private PlatformBackupNotify() {

    }

    public static PlatformBackupNotify getInstance() {
        return INSTANCE;
    }

    public String getbackupflag() {
        return backupflag;
    }

    public void setbackupflag(String backupflag) {
        this.backupflag = backupflag;
    }

    public String gettaskId() {
        return taskId;
    }

    public void settaskId(String taskId) {
        this.taskId = taskId;
    }

    //Platform监听到开始备份时，调用BackupBeginNotify()，设置备份状态标志
    public BackupBeginNotifyResponse backupBeginNotify(String taskId) {
        BackupBeginNotifyResponse response = new BackupBeginNotifyResponse();

        String detailMsg = "Success";
        String flag = "1";
        // Worked case: a backup starts at time T. Another call at T+30 min sees flag "0" within
        // 3,600,000 ms and is refused, naming the current task. A call at T+61 min is accepted and
        // replaces the task id and start time.
        if (!"1".equals(this.backupflag) && (Calendar.getInstance().getTimeInMillis() - backupStartTime) <= 60 * 60 * 1000) {
            detailMsg = "Failed. Backup is Already Enable with TaksID: " + this.taskId;
            flag = "0";
        } else {
            this.taskId = taskId;
            flag = "1";
            backupStartTime = Calendar.getInstance().getTimeInMillis();
            LOGGER.warn("Platform Back up is enable for TaskID: {}", this.taskId);
        }
        // Set on both branches; a refused call finds the flag already "0", so it stays active.
        this.backupflag = "0";
        response.setBackupFlag(flag);
        response.setDetailMsg(detailMsg);
        return response;

    }

    public void backupCompleteNotify(String taskId) {
        // Clears the flag whatever taskId is passed; it is not compared with the stored task id,
        // and taskId and backupStartTime are kept.
        this.backupflag = "1";
        LOGGER.warn("Platform Back up is disabled for TaskID: {}", taskId);
    }
}
