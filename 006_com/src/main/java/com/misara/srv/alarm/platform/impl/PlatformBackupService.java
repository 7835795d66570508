/*
 * Spring component that serves the backup contract by logging each call and delegating to the
 * PlatformBackupNotify singleton, which holds all backup state.
 */
package com.misara.srv.alarm.platform.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.clouddragon.perfalarmmgmtservice.model.BackupBeginNotifyResponse;
import com.misara.srv.alarm.platform.inf.IPlatformBackupService;

import org.springframework.stereotype.Component;

@Component
public class PlatformBackupService implements IPlatformBackupService
{

    private static final Logger LOGGER = OssLogFactory.getLogger(PlatformBackupService.class);

    @Override
    public BackupBeginNotifyResponse backupBeginNotify(String taskId) {
        LOGGER.warn("Platform call for Backup TaskID: {}", taskId);
        // The response flag "1" accepts the backup and "0" refuses it, as decided by the
        // singleton.
        return PlatformBackupNotify.getInstance().backupBeginNotify(taskId);
    }

    @Override
    public void backupCompleteNotify(String taskId, String backupResult, String detailMsg) {
        LOGGER.warn("Platform Back up is {} for TaskID: {}  detailMsg :{}", backupResult, taskId, detailMsg);
        // backupResult and detailMsg are only logged; any result, success or failure, clears the
        // active flag.
        PlatformBackupNotify.getInstance().backupCompleteNotify(taskId);
    }

}
