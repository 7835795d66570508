/*
 * Relays platform backup begin and complete notifications to IPlatformBackupService after checking
 * their fields with Validation. backupBeginNotify records the current time in an instance field
 * and returns the service's response for the task id. backupCompleteNotify validates the task id,
 * result and detail message, calls the service, and then logs the time elapsed since the last
 * begin call. The two methods share only that timestamp, so the logged duration reflects a backup
 * only when begin ran before complete.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.PlatformBackupOperationDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.BackupBeginNotifyRequest;
import com.huawei.clouddragon.perfalarmmgmtservice.model.BackupBeginNotifyResponse;
import com.huawei.clouddragon.perfalarmmgmtservice.model.BackupCompleteNotifyRequest;
import com.misara.srv.alarm.platform.inf.IPlatformBackupService;
import com.misara.srv.alarm.util.Validation;

import java.util.Calendar;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PlatformBackupOperationDelegateImpl implements PlatformBackupOperationDelegate {

    private static final Logger LOGGER = OssLogFactory.getLogger(PlatformBackupOperationDelegateImpl.class);

    @Autowired
    private IPlatformBackupService oIPlatformBackupService;

    /**
     * Holds the epoch milliseconds of the latest backupBeginNotify call. It stays 0 until the
     * first begin call, and in that case the logged duration equals the current epoch time.
     */
    private long backuptimetaken;

    @Override
    public BackupBeginNotifyResponse backupBeginNotify(final HttpContext context, final BackupBeginNotifyRequest backupBeginNotifyRequest)
            throws ServiceException {

        // Taken before validation, so a begin request rejected below still resets the start time
        // used by the next complete call.
        this.backuptimetaken = Calendar.getInstance().getTimeInMillis();
        final String taskId = backupBeginNotifyRequest.getTaskId();
        LOGGER.warn("Platform Back up is called for : {}", taskId);
        final Validation oValidation = new Validation();
        // An invalid task id throws a bare ServiceException, and the service is never told that a
        // backup began.
        if (!oValidation.validateParams(taskId)) {
            throw new ServiceException();
        }

        return this.oIPlatformBackupService.backupBeginNotify(taskId);

    }

    @Override
    public void backupCompleteNotify(final HttpContext context, final BackupCompleteNotifyRequest backupCompleteNotifyRequest)
            throws ServiceException {
        final Validation oValidation = new Validation();

        // All three fields must pass. && stops at the first failing check, and any failure throws
        // without calling the service.
        if (oValidation.validateParams(backupCompleteNotifyRequest.getTaskId())
                && oValidation.validateParams(backupCompleteNotifyRequest.getBackupResult())
                && oValidation.validateParams(backupCompleteNotifyRequest.getDetailMsg())) {

            this.oIPlatformBackupService.backupCompleteNotify(backupCompleteNotifyRequest.getTaskId(), backupCompleteNotifyRequest.getBackupResult(),
                    backupCompleteNotifyRequest.getDetailMsg());
            final String taskID = backupCompleteNotifyRequest.getTaskId();
            // For example, a begin at 1,000 ms and a complete at 4,500 ms log 3,500. The figure is
            // taken after the service call, so it includes the service's own processing time.
            final long timeTaken = Calendar.getInstance().getTimeInMillis() - this.backuptimetaken;
            LOGGER.warn("Platform end up is called for : {}, Time Taken : {}", taskID, timeTaken);
        } else {
            throw new ServiceException();
        }
    }
}
