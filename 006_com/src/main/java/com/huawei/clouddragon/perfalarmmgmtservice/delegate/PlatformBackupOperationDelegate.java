/*
 * Declares the two calls that frame a platform backup. The begin notice sends a taskId and gets
 * back a backupFlag with a detailMsg. The completion notice sends the same taskId together with
 * the backupResult and its own detailMsg.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.BackupBeginNotifyRequest;
import com.huawei.clouddragon.perfalarmmgmtservice.model.BackupBeginNotifyResponse;
import com.huawei.clouddragon.perfalarmmgmtservice.model.BackupCompleteNotifyRequest;

/**
 * REST operations of the PlatformBackupOperation resource, served by PlatformBackupOperationDelegateImpl.
 */
public interface PlatformBackupOperationDelegate {
    /**
     * The caller reads the returned backupFlag; its String values are not limited by the model.
     */
    public BackupBeginNotifyResponse backupBeginNotify(HttpContext context, BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException;
    /**
     * Returns nothing, so the caller learns only of failures thrown as ServiceException.
     */
    public void backupCompleteNotify(HttpContext context, BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException;
}
