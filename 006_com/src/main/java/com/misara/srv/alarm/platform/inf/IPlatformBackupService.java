/*
 * Contract for platform backup start and completion notices; the start call returns whether the
 * backup may proceed.
 */
package com.misara.srv.alarm.platform.inf;

import com.huawei.clouddragon.perfalarmmgmtservice.model.BackupBeginNotifyResponse;

public interface IPlatformBackupService
{
    BackupBeginNotifyResponse backupBeginNotify(String taskId);

    void backupCompleteNotify(String taskId, String backupResult, String detailMsg);
}
