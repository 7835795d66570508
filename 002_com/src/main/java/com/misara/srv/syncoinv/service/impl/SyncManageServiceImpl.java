/*
 * Guards the start of full and incremental inventory syncs using the running state kept on each
 * SyncTask. At bean start the state of all three tasks is reset to not running. Each request
 * checks the deploy scene and the running state, then delegates to the async sync service.
 */
package com.misara.srv.syncoinv.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.common.utils.SceneUtil;
import com.misara.srv.syncoinv.service.inf.SyncManageService;
import com.misara.srv.syncoinv.settings.Constants;
import com.misara.srv.syncoinv.settings.SyncState;
import com.misara.srv.syncoinv.settings.SyncTask;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * syncmanageservice serviceimpl
 */
@Service("syncManageService")
public class SyncManageServiceImpl implements SyncManageService {
    private static final Logger LOGGER = LoggerFactory.getLogger(SyncManageServiceImpl.class);

    @Autowired
    private AsyncDoSyncInvServiceImpl doSyncInvService;

    /**
     * Resets the state so that no task is reported as running when the bean starts; a failure is
     * only logged.
     */
    @PostConstruct
    public void init() {
        try {
            LOGGER.warn("[CommonInfo]: init.");
            SyncTask.ALL_SYNC.updateRunningState(SyncState.NOT_RUNNING);
            SyncTask.INCR_SYNC.updateRunningState(SyncState.NOT_RUNNING);
            SyncTask.REALTIME_SYNC.updateRunningState(SyncState.NOT_RUNNING);
        } catch (ServiceException e) {
            LOGGER.error("[Error]: init failed.");
        }
    }

    @Override
    public Constants.RestResult syncAllInv() {
        // Full sync is allowed in NCE_SUPER or NCE_T scenes; incremental sync below is allowed
        // only in NCE_SUPER.
        if (!SceneUtil.DeployScene.NCE_SUPER.isContained() && !SceneUtil.DeployScene.NCE_T.isContained()) {
            LOGGER.info("[CommonInfo]: only NCE_IP scene need real time sync composed vpn.");
            return Constants.RestResult.START_FAILED;
        }
        if (SyncTask.ALL_SYNC.isRunning()) {
            LOGGER.warn("[CommonInfo]: syncAll task is running.");
            return Constants.RestResult.IS_RUNNING;
        } else {
            doSyncInvService.doSyncAllInv();
            return Constants.RestResult.START_SUCCESS;
        }
    }

    @Override
    public void syncIncrInv() {
        if (!SceneUtil.DeployScene.NCE_SUPER.isContained()) {
            LOGGER.info("[CommonInfo]: only NCE_IP scene need real time sync composed vpn.");
            return;
        }
        // An incremental request is dropped without any result while either a full or an
        // incremental sync is running.
        if (SyncTask.ALL_SYNC.isRunning() || SyncTask.INCR_SYNC.isRunning()) {
            LOGGER.warn("[CommonInfo]: syncAll or syncIncr task is running.");
        } else {
            doSyncInvService.doSyncIncrInv();
        }

    }
}
