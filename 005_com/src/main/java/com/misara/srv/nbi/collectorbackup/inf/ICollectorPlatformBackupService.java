/*
 * Declares the begin and complete calls answered for collector backups, one pair per collector or
 * data area, ten pairs in all. Each begin returns a BackupBeginNotifyResponse. Each complete
 * returns nothing and carries a result and a detail message along with the task id.
 */
package com.misara.srv.nbi.collectorbackup.inf;

import com.huawei.cloudsop.trafficcollectorservice.model.BackupBeginNotifyResponse;

/**
 * description : ICollectorPlatformBackupService <br>
 * 
 */
public interface ICollectorPlatformBackupService {

	BackupBeginNotifyResponse bulkcollectorBackupBeginNotify(String taskId);

	/**
	 * backupResult and detailMsg are plain strings with no fixed values here; the shown
	 * implementation only writes them to the log.
	 */
	void bulkcollectorBackupCompleteNotify(String taskId, String backupResult, String detailMsg);

	BackupBeginNotifyResponse pmdataBackupBeginNotify(String taskId);

	void pmdataBackupCompleteNotify(String taskId, String backupResult, String detailMsg);

	BackupBeginNotifyResponse pmnbiBackupBeginNotify(String taskId);

	void pmnbiBackupCompleteNotify(String taskId, String backupResult, String detailMsg);

	BackupBeginNotifyResponse provisionBackupBeginNotify(String taskId);

	void provisionBackupCompleteNotify(String taskId, String backupResult, String detailMsg);

	BackupBeginNotifyResponse qxcollectorBackupBeginNotify(String taskId);

	void qxcollectorBackupCompleteNotify(String taskId, String backupResult, String detailMsg);

	BackupBeginNotifyResponse rtpcollectorBackupBeginNotify(String taskId);

	void rtpcollectorBackupCompleteNotify(String taskId, String backupResult, String detailMsg);

	BackupBeginNotifyResponse snmpcollectorBackupBeginNotify(String taskId);

	void snmpcollectorBackupCompleteNotify(String taskId, String backupResult, String detailMsg);

	BackupBeginNotifyResponse tcaBackupBeginNotify(String taskId);

	void tcaBackupCompleteNotify(String taskId, String backupResult, String detailMsg);

	BackupBeginNotifyResponse telemetryBackupBeginNotify(String taskId);

	void telemetryBackupCompleteNotify(String taskId, String backupResult, String detailMsg);

	BackupBeginNotifyResponse transitBackupBeginNotify(String taskId);

	/**
	 * Last pair. Adding an area means adding both methods here and both in every implementing
	 * class.
	 */
	void transitBackupCompleteNotify(String taskId, String backupResult, String detailMsg);

}
