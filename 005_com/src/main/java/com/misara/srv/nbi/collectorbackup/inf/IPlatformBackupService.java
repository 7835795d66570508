/*
 * Declares the general platform backup pair: a begin call that returns a response, then a complete
 * call reporting the result and detail.
 */
package com.misara.srv.nbi.collectorbackup.inf;

import com.huawei.cloudsop.trafficcollectorservice.model.BackupBeginNotifyResponse;

/**
 * description : IPlatformBackupService <br>
 * 
 */
public interface IPlatformBackupService {
	BackupBeginNotifyResponse backupBeginNotify(String taskId);
	
	void backupCompleteNotify(String taskId, String backupResult, String detailMsg);
}
