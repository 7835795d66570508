/*
 * Logs the platform's general backup calls and passes them to the PlatformBackupNotify singleton.
 * That singleton refuses a begin with flag "0" while an earlier begin is uncompleted and at most
 * an hour old. Otherwise it records the new task id and start time.
 */
package com.misara.srv.nbi.collectorbackup.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.trafficcollectorservice.model.BackupBeginNotifyResponse;
import com.misara.srv.nbi.collectorbackup.inf.IPlatformBackupService;

import org.springframework.stereotype.Component;

/**
 * description : PlatformBackupServiceImpl <br>
 * 
 */
@Component
public class PlatformBackupServiceImpl implements IPlatformBackupService {
	private static final Logger LOG = OssLogFactory.getLogger(PlatformBackupServiceImpl.class);

	@Override
	public BackupBeginNotifyResponse backupBeginNotify(String taskId) {
		LOG.warn("Platform call for Backup TaskID: {}", taskId);
		
		PlatformBackupNotify pbti = PlatformBackupNotify.getInstance();
		return pbti.backupBeginNotify(taskId);
	}

	@Override
	public void backupCompleteNotify(String taskId, String backupResult, String detailMsg) {
		LOG.warn("Platform Back up is {} for TaskID: {} detailMsg : {}", backupResult, taskId, detailMsg);
		
		PlatformBackupNotify pbti = PlatformBackupNotify.getInstance();
		// Whatever backupResult says, this call sets the notifier's flag back to "1", so the next
		// begin is accepted.
		pbti.backupCompleteNotify(taskId);
	}

}
