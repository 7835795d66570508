/*
 * Receives platform backup begin and complete notifications for ten collector components and hands
 * each one to the matching method of the injected ICollectorPlatformBackupService. Each begin
 * method reads the task ID from the request, logs it and checks it with a new Validation, then
 * either returns the service's BackupBeginNotifyResponse or throws a ServiceException. Each
 * complete method checks the task ID, backup result and detail message and throws on the first one
 * that fails; otherwise it forwards all three and logs the task ID afterwards. The methods share
 * no state except the injected service and the logger, and this class imposes no order between
 * begin and complete calls.
 */
package com.huawei.cloudsop.trafficcollectorservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.CollectorPlatformBackupOperationDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.BackupBeginNotifyRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.BackupBeginNotifyResponse;
import com.huawei.cloudsop.trafficcollectorservice.model.BackupCompleteNotifyRequest;
import com.misara.srv.nbi.collectorbackup.inf.ICollectorPlatformBackupService;
import com.misara.srv.nbi.collectorbackup.util.Validation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean registration is what fills the autowired service. An instance built with new has a
 * null service, and every forwarding call on it would throw NullPointerException.
 */
@Component
public class CollectorPlatformBackupOperationDelegateImpl implements CollectorPlatformBackupOperationDelegate {
    /**
     * Every log line in this class, including the routine begin and end messages, is written at
     * warn level.
     */
    private static final Logger LOG = OssLogFactory.getLogger(CollectorPlatformBackupOperationDelegateImpl.class);
    /**
     * The only collaborator: all backup work happens in this service, and this class never
     * reassigns it after injection.
     */
    @Autowired
    private ICollectorPlatformBackupService collectorPlatformBackupService;

    /**
     * Explicit no-argument constructor for the container; it does nothing beyond calling the
     * Object constructor.
     */
    public CollectorPlatformBackupOperationDelegateImpl() {
        super();
    }

    /**
     * The HTTP context is accepted but never read. A null request fails with NullPointerException
     * at getTaskId, before any logging or validation.
     */
    @Override
    public BackupBeginNotifyResponse bulkcollectorBackupBeginNotify(HttpContext httpRequestConext,
            BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException {
        // This is assigned only on the passing branch. The other branch throws, so the return
        // passes on exactly what the service gave back, null included.
        BackupBeginNotifyResponse oBackupBeginNotifyResponse;
        String sTaskId = backupBeginNotifyRequest.getTaskId();
        // The task ID is logged before it is validated, so an ID that is then rejected still
        // appears in the log.
        LOG.warn("Platform Back up is called for BulkCollector : {}", sTaskId);

        // A new Validation is created on each call, so no validator instance is shared between
        // requests.
        Validation oValidation = new Validation();
        if (oValidation.validateParams(sTaskId)) {
            oBackupBeginNotifyResponse = collectorPlatformBackupService.bulkcollectorBackupBeginNotify(sTaskId);
        } else {
            // The exception has no message or cause, so the caller cannot tell from it that the
            // task ID was the rejected value.
            throw new ServiceException();
        }
        return oBackupBeginNotifyResponse;
    }

    /**
     * The service is not called unless all three request fields pass. Nothing is returned, so
     * success is signalled only by the absence of an exception.
     */
    @Override
    public void bulkcollectorBackupCompleteNotify(HttpContext httpRequestConext,
            BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException {
        Validation oValidation = new Validation();
        // The || chain short-circuits. If the task ID fails, the result and detail message are not
        // checked, and the detail message is checked only when the first two pass.
        if (!oValidation.validateParams(backupCompleteNotifyRequest.getTaskId())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getBackupResult())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getDetailMsg())) {
            throw new ServiceException();
        }
        // Arguments go in the fixed order task ID, backup result, detail message, which is the
        // same order in which they were validated.
        collectorPlatformBackupService.bulkcollectorBackupCompleteNotify(backupCompleteNotifyRequest.getTaskId(),
                backupCompleteNotifyRequest.getBackupResult(), backupCompleteNotifyRequest.getDetailMsg());
        // This is written only after the service call returns normally. If the service throws, the
        // exception propagates and this end log line is skipped.
        LOG.warn("Platform end Bulkcollector backup is called for : {}", backupCompleteNotifyRequest.getTaskId());
    }

    /**
     * Same begin flow as the bulk collector variant. It targets pmdataBackupBeginNotify and logs
     * under the PMdata label, so log lines can be told apart per component.
     */
    @Override
    public BackupBeginNotifyResponse pmdataBackupBeginNotify(HttpContext httpRequestConext,
            BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException {
        BackupBeginNotifyResponse oBackupBeginNotifyResponse;
        String sTaskId = backupBeginNotifyRequest.getTaskId();
        LOG.warn("Platform Back up is called for PMdata : {}", sTaskId);

        Validation oValidation = new Validation();
        // Only a task ID accepted by validateParams reaches the service; a rejected ID never
        // starts a backup begin for this component.
        if (oValidation.validateParams(sTaskId)) {
            oBackupBeginNotifyResponse = collectorPlatformBackupService.pmdataBackupBeginNotify(sTaskId);
        } else {
            throw new ServiceException();
        }
        return oBackupBeginNotifyResponse;
    }

    /**
     * A validation failure throws before the service is touched. A partly valid completion, such
     * as a good task ID with a rejected detail message, is therefore not forwarded at all.
     */
    @Override
    public void pmdataBackupCompleteNotify(HttpContext httpRequestConext,
            BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException {
        Validation oValidation = new Validation();
        if (!oValidation.validateParams(backupCompleteNotifyRequest.getTaskId())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getBackupResult())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getDetailMsg())) {
            throw new ServiceException();
        }
        // All three values are read from the request again here rather than kept from the checks,
        // so each getter is called twice per request.
        collectorPlatformBackupService.pmdataBackupCompleteNotify(backupCompleteNotifyRequest.getTaskId(),
                backupCompleteNotifyRequest.getBackupResult(), backupCompleteNotifyRequest.getDetailMsg());
        LOG.warn("Platform end PMData backup is called for : {}", backupCompleteNotifyRequest.getTaskId());
    }

    /**
     * Begin flow for the PMNbi component. It matches the other begin methods except for the
     * service method and the log label, so a change to the shared flow must be repeated in all ten
     * begin methods.
     */
    @Override
    public BackupBeginNotifyResponse pmnbiBackupBeginNotify(HttpContext httpRequestConext,
            BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException {
        BackupBeginNotifyResponse oBackupBeginNotifyResponse;
        String sTaskId = backupBeginNotifyRequest.getTaskId();
        LOG.warn("Platform Back up is called for PMNbi : {}", sTaskId);

        Validation oValidation = new Validation();
        if (oValidation.validateParams(sTaskId)) {
            oBackupBeginNotifyResponse = collectorPlatformBackupService.pmnbiBackupBeginNotify(sTaskId);
        } else {
            throw new ServiceException();
        }
        return oBackupBeginNotifyResponse;
    }

    /**
     * Completion for PMNbi. Like the other complete methods, it returns nothing and reports
     * rejection only through ServiceException.
     */
    @Override
    public void pmnbiBackupCompleteNotify(HttpContext httpRequestConext,
            BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException {
        Validation oValidation = new Validation();
        if (!oValidation.validateParams(backupCompleteNotifyRequest.getTaskId())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getBackupResult())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getDetailMsg())) {
            throw new ServiceException();
        }
        collectorPlatformBackupService.pmnbiBackupCompleteNotify(backupCompleteNotifyRequest.getTaskId(),
                backupCompleteNotifyRequest.getBackupResult(), backupCompleteNotifyRequest.getDetailMsg());
        LOG.warn("Platform end PMNBI backup is called for : {}", backupCompleteNotifyRequest.getTaskId());
    }

    /**
     * Begin notification for the provision component, forwarded to provisionBackupBeginNotify once
     * the task ID passes.
     */
    @Override
    public BackupBeginNotifyResponse provisionBackupBeginNotify(HttpContext httpRequestConext,
            BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException {
        BackupBeginNotifyResponse oBackupBeginNotifyResponse;
        String sTaskId = backupBeginNotifyRequest.getTaskId();
        LOG.warn("Platform Back up is called for Provision : {}", sTaskId);

        Validation oValidation = new Validation();
        if (oValidation.validateParams(sTaskId)) {
            oBackupBeginNotifyResponse = collectorPlatformBackupService.provisionBackupBeginNotify(sTaskId);
        } else {
            throw new ServiceException();
        }
        // The service's response object is returned as is; this class neither checks it nor adds
        // anything to it.
        return oBackupBeginNotifyResponse;
    }

    /**
     * Completion for the provision component. The request's three fields are validated in the same
     * order in which they are later passed on.
     */
    @Override
    public void provisionBackupCompleteNotify(HttpContext httpRequestConext,
            BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException {
        Validation oValidation = new Validation();
        if (!oValidation.validateParams(backupCompleteNotifyRequest.getTaskId())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getBackupResult())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getDetailMsg())) {
            throw new ServiceException();
        }
        collectorPlatformBackupService.provisionBackupCompleteNotify(backupCompleteNotifyRequest.getTaskId(),
                backupCompleteNotifyRequest.getBackupResult(), backupCompleteNotifyRequest.getDetailMsg());
        // This end line logs under the ProvisionService label, while the begin method logs under
        // Provision.
        LOG.warn("Platform end ProvisionService backup is called for : {}", backupCompleteNotifyRequest.getTaskId());
    }

    /**
     * Begin notification for QxCollector, passed to qxcollectorBackupBeginNotify after the task ID
     * check.
     */
    @Override
    public BackupBeginNotifyResponse qxcollectorBackupBeginNotify(HttpContext httpRequestConext,
            BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException {
        BackupBeginNotifyResponse oBackupBeginNotifyResponse;
        String sTaskId = backupBeginNotifyRequest.getTaskId();
        LOG.warn("Platform Back up is called for QxCollector : {}", sTaskId);

        Validation oValidation = new Validation();
        if (oValidation.validateParams(sTaskId)) {
            oBackupBeginNotifyResponse = collectorPlatformBackupService.qxcollectorBackupBeginNotify(sTaskId);
        } else {
            throw new ServiceException();
        }
        return oBackupBeginNotifyResponse;
    }

    /**
     * Completion for QxCollector. An exception thrown by the service itself is not caught here and
     * reaches the caller unchanged.
     */
    @Override
    public void qxcollectorBackupCompleteNotify(HttpContext httpRequestConext,
            BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException {
        Validation oValidation = new Validation();
        if (!oValidation.validateParams(backupCompleteNotifyRequest.getTaskId())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getBackupResult())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getDetailMsg())) {
            throw new ServiceException();
        }
        collectorPlatformBackupService.qxcollectorBackupCompleteNotify(backupCompleteNotifyRequest.getTaskId(),
                backupCompleteNotifyRequest.getBackupResult(), backupCompleteNotifyRequest.getDetailMsg());
        LOG.warn("Platform end QxCollector backup is called for : {}", backupCompleteNotifyRequest.getTaskId());
    }

    /**
     * Begin notification for RTPCollector, following the shared order of log, validate, then
     * forward.
     */
    @Override
    public BackupBeginNotifyResponse rtpcollectorBackupBeginNotify(HttpContext httpRequestConext,
            BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException {
        BackupBeginNotifyResponse oBackupBeginNotifyResponse;
        String sTaskId = backupBeginNotifyRequest.getTaskId();
        LOG.warn("Platform Back up is called for RTPCollector : {}", sTaskId);

        Validation oValidation = new Validation();
        if (oValidation.validateParams(sTaskId)) {
            oBackupBeginNotifyResponse = collectorPlatformBackupService.rtpcollectorBackupBeginNotify(sTaskId);
        } else {
            throw new ServiceException();
        }
        return oBackupBeginNotifyResponse;
    }

    /**
     * Completion for RTPCollector, forwarded to rtpcollectorBackupCompleteNotify only after all
     * three checks pass.
     */
    @Override
    public void rtpcollectorBackupCompleteNotify(HttpContext httpRequestConext,
            BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException {
        Validation oValidation = new Validation();
        if (!oValidation.validateParams(backupCompleteNotifyRequest.getTaskId())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getBackupResult())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getDetailMsg())) {
            throw new ServiceException();
        }
        collectorPlatformBackupService.rtpcollectorBackupCompleteNotify(backupCompleteNotifyRequest.getTaskId(),
                backupCompleteNotifyRequest.getBackupResult(), backupCompleteNotifyRequest.getDetailMsg());
        LOG.warn("Platform end RTPCollector backup is called for : {}", backupCompleteNotifyRequest.getTaskId());
    }

    /**
     * Begin notification for SNMPCollector. As elsewhere, the returned response comes straight
     * from snmpcollectorBackupBeginNotify.
     */
    @Override
    public BackupBeginNotifyResponse snmpcollectorBackupBeginNotify(HttpContext httpRequestConext,
            BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException {
        BackupBeginNotifyResponse oBackupBeginNotifyResponse;
        String sTaskId = backupBeginNotifyRequest.getTaskId();
        LOG.warn("Platform Back up is called for SNMPCollector : {}", sTaskId);

        Validation oValidation = new Validation();
        if (oValidation.validateParams(sTaskId)) {
            oBackupBeginNotifyResponse = collectorPlatformBackupService.snmpcollectorBackupBeginNotify(sTaskId);
        } else {
            throw new ServiceException();
        }
        return oBackupBeginNotifyResponse;
    }

    /**
     * Completion for SNMPCollector. The end log runs only if snmpcollectorBackupCompleteNotify
     * returns without throwing.
     */
    @Override
    public void snmpcollectorBackupCompleteNotify(HttpContext httpRequestConext,
            BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException {
        Validation oValidation = new Validation();
        if (!oValidation.validateParams(backupCompleteNotifyRequest.getTaskId())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getBackupResult())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getDetailMsg())) {
            throw new ServiceException();
        }
        collectorPlatformBackupService.snmpcollectorBackupCompleteNotify(backupCompleteNotifyRequest.getTaskId(),
                backupCompleteNotifyRequest.getBackupResult(), backupCompleteNotifyRequest.getDetailMsg());
        LOG.warn("Platform end SNMPCollector backup is called for : {}", backupCompleteNotifyRequest.getTaskId());
    }

    /**
     * Begin notification for TCA, passed to tcaBackupBeginNotify once validateParams accepts the
     * task ID.
     */
    @Override
    public BackupBeginNotifyResponse tcaBackupBeginNotify(HttpContext httpRequestConext,
            BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException {
        BackupBeginNotifyResponse oBackupBeginNotifyResponse;
        String sTaskId = backupBeginNotifyRequest.getTaskId();
        LOG.warn("Platform Back up is called for TCA : {}", sTaskId);

        Validation oValidation = new Validation();
        if (oValidation.validateParams(sTaskId)) {
            oBackupBeginNotifyResponse = collectorPlatformBackupService.tcaBackupBeginNotify(sTaskId);
        } else {
            throw new ServiceException();
        }
        return oBackupBeginNotifyResponse;
    }

    /**
     * Completion for TCA. The three fields are checked and forwarded in the order task ID, backup
     * result, detail message.
     */
    @Override
    public void tcaBackupCompleteNotify(HttpContext httpRequestConext,
            BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException {
        Validation oValidation = new Validation();
        if (!oValidation.validateParams(backupCompleteNotifyRequest.getTaskId())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getBackupResult())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getDetailMsg())) {
            throw new ServiceException();
        }
        collectorPlatformBackupService.tcaBackupCompleteNotify(backupCompleteNotifyRequest.getTaskId(),
                backupCompleteNotifyRequest.getBackupResult(), backupCompleteNotifyRequest.getDetailMsg());
        LOG.warn("Platform end TCA backup is called for : {}", backupCompleteNotifyRequest.getTaskId());
    }

    /**
     * Begin notification for Telemetry, using the same validate-then-forward flow as the other
     * components.
     */
    @Override
    public BackupBeginNotifyResponse telemetryBackupBeginNotify(HttpContext httpRequestConext,
            BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException {
        BackupBeginNotifyResponse oBackupBeginNotifyResponse;
        String sTaskId = backupBeginNotifyRequest.getTaskId();
        LOG.warn("Platform Back up is called for Telemetry : {}", sTaskId);

        Validation oValidation = new Validation();
        if (oValidation.validateParams(sTaskId)) {
            oBackupBeginNotifyResponse = collectorPlatformBackupService.telemetryBackupBeginNotify(sTaskId);
        } else {
            throw new ServiceException();
        }
        return oBackupBeginNotifyResponse;
    }

    /**
     * Completion for Telemetry, forwarded to telemetryBackupCompleteNotify after all three fields
     * pass.
     */
    @Override
    public void telemetryBackupCompleteNotify(HttpContext httpRequestConext,
            BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException {
        Validation oValidation = new Validation();
        if (!oValidation.validateParams(backupCompleteNotifyRequest.getTaskId())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getBackupResult())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getDetailMsg())) {
            throw new ServiceException();
        }
        collectorPlatformBackupService.telemetryBackupCompleteNotify(backupCompleteNotifyRequest.getTaskId(),
                backupCompleteNotifyRequest.getBackupResult(), backupCompleteNotifyRequest.getDetailMsg());
        LOG.warn("Platform end Telemetery backup is called for : {}", backupCompleteNotifyRequest.getTaskId());
    }

    /**
     * Last of the ten begin methods. Each component has exactly one begin method and one complete
     * method in this class.
     */
    @Override
    public BackupBeginNotifyResponse transitBackupBeginNotify(HttpContext httpRequestConext,
            BackupBeginNotifyRequest backupBeginNotifyRequest) throws ServiceException {
        BackupBeginNotifyResponse oBackupBeginNotifyResponse;
        String sTaskId = backupBeginNotifyRequest.getTaskId();
        LOG.warn("Platform Back up is called for Transit : {}", sTaskId);

        Validation oValidation = new Validation();
        if (oValidation.validateParams(sTaskId)) {
            oBackupBeginNotifyResponse = collectorPlatformBackupService.transitBackupBeginNotify(sTaskId);
        } else {
            throw new ServiceException();
        }
        return oBackupBeginNotifyResponse;
    }

    /**
     * Completion for Transit. As in every complete method, any rejected field throws before
     * transitBackupCompleteNotify is reached.
     */
    @Override
    public void transitBackupCompleteNotify(HttpContext httpRequestConext,
            BackupCompleteNotifyRequest backupCompleteNotifyRequest) throws ServiceException {
        Validation oValidation = new Validation();
        if (!oValidation.validateParams(backupCompleteNotifyRequest.getTaskId())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getBackupResult())
                || !oValidation.validateParams(backupCompleteNotifyRequest.getDetailMsg())) {
            throw new ServiceException();
        }
        collectorPlatformBackupService.transitBackupCompleteNotify(backupCompleteNotifyRequest.getTaskId(),
                backupCompleteNotifyRequest.getBackupResult(), backupCompleteNotifyRequest.getDetailMsg());
        LOG.warn("Platform end Transit backup is called for : {}", backupCompleteNotifyRequest.getTaskId());
    }
}
