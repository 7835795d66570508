/*
 * Declares ten backup notification pairs, one pair for each collector or data component. Each
 * BeginNotify takes a BackupBeginNotifyRequest and returns a BackupBeginNotifyResponse. Each
 * CompleteNotify takes a BackupCompleteNotifyRequest and returns nothing. Every method also
 * receives the HttpContext of the call and reports failure by throwing ServiceException.
 */
package com.huawei.cloudsop.trafficcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.model.BackupBeginNotifyRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.BackupBeginNotifyResponse;
import com.huawei.cloudsop.trafficcollectorservice.model.BackupCompleteNotifyRequest;

import java.util.List;

/**
 * REST operations of the CollectorPlatformBackupOperation resource, served by CollectorPlatformBackupOperationDelegateImpl.
 */
public interface CollectorPlatformBackupOperationDelegate {
    /**
     * Begin notice for the bulk collector; its response is the only data a pair hands back to the
     * caller.
     */
    BackupBeginNotifyResponse bulkcollectorBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException;

    /**
     * Complete notice for the bulk collector; success shows only as the absence of a
     * ServiceException.
     */
    void bulkcollectorBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException;

    /**
     * Begin notice for pmdata, with the same request and response types.
     */
    BackupBeginNotifyResponse pmdataBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException;

    void pmdataBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException;

    /**
     * Begin notice for pmnbi, with the same request and response types.
     */
    BackupBeginNotifyResponse pmnbiBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException;

    void pmnbiBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException;

    /**
     * Begin notice for provision, with the same request and response types.
     */
    BackupBeginNotifyResponse provisionBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException;

    void provisionBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException;

    /**
     * Begin notice for the qx collector, with the same request and response types.
     */
    BackupBeginNotifyResponse qxcollectorBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException;

    void qxcollectorBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException;

    /**
     * Begin notice for the rtp collector, with the same request and response types.
     */
    BackupBeginNotifyResponse rtpcollectorBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException;

    void rtpcollectorBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException;

    /**
     * Begin notice for the snmp collector, with the same request and response types.
     */
    BackupBeginNotifyResponse snmpcollectorBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException;

    void snmpcollectorBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException;

    /**
     * Begin notice for tca, with the same request and response types.
     */
    BackupBeginNotifyResponse tcaBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException;

    void tcaBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException;

    /**
     * Begin notice for telemetry, with the same request and response types.
     */
    BackupBeginNotifyResponse telemetryBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException;

    void telemetryBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException;

    /**
     * Begin notice for transit, with the same request and response types.
     */
    BackupBeginNotifyResponse transitBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException;

    void transitBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException;
}
