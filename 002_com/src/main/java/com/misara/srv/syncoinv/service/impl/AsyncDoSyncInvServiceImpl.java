/*
 * Runs full and incremental inventory syncs on the syncTaskExecutor pool, coordinating them
 * through shared SyncTask state flags. Each entry point sets its own flag to RUNNING and clears
 * the flags of lower-priority tasks: full sync stops incremental and realtime, and incremental
 * stops realtime. Each then calls syncAndCompute, which makes up to three attempts one minute
 * apart, and finally resets its own flag. One attempt pulls tenant and composed-VPN data, runs
 * every compute service and sends notifications; full sync also marks the composed-VPN collector
 * task finished.
 */
package com.misara.srv.syncoinv.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.srv.syncoinv.platinumservice.utils.DeploySceneUtil;
import com.misara.cbb.common.util.UUIDUtils;
import com.misara.srv.invcollector.setting.SyncResType;
import com.misara.srv.invcollector.setting.TaskInfo;
import com.misara.srv.invcollector.task.AdapterInvColTaskManager;
import com.misara.srv.syncoinv.common.model.SyncParam;
import com.misara.srv.syncoinv.compute.service.inf.ComputeService;
import com.misara.srv.syncoinv.notify.model.SyncInvNotifyData;
import com.misara.srv.syncoinv.notify.service.ConnAndSegmtNotifyService;
import com.misara.srv.syncoinv.notify.service.SyncInvNotifyService;
import com.misara.srv.syncoinv.service.inf.SyncService;
import com.misara.srv.syncoinv.settings.ComputeServiceType;
import com.misara.srv.syncoinv.settings.SyncServiceType;
import com.misara.srv.syncoinv.settings.SyncState;
import com.misara.srv.syncoinv.settings.SyncTask;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class AsyncDoSyncInvServiceImpl {

    /**
     * This counts total attempts, not retries: attempts run at retryCount 0, 1 and 2. Failures at
     * 0 and 1 sleep and try again, and a failure at 2 throws.
     */
    private static final int RETRY_LIMIT = 3;

    // 重试时长为1分钟
    private static final int RETRY_INTERVAL = 60;

    /**
     * Spring fills this map with every SyncService bean keyed by bean name, so each
     * SyncServiceType ID must equal a bean name. Otherwise get returns null, and the resulting
     * NullPointerException is not caught by the retry loop.
     */
    @Autowired
    private Map<String, SyncService> syncServiceMap;

    @Autowired
    private Map<String, ComputeService> computeServiceMap;

    @Autowired
    private SyncInvNotifyService notifyService;

    @Autowired
    private ConnAndSegmtNotifyService connAndSegmtNotifyService;

    private static final Logger LOGGER = LoggerFactory.getLogger(AsyncDoSyncInvServiceImpl.class);

    @Async("syncTaskExecutor")
    public void doSyncAllInv() {
        try {
            LOGGER.warn("[CommonInfo]: syncAll task start.");
            // If this update throws, the catch block logs it and the finally block still resets
            // ALL_SYNC.
            SyncTask.ALL_SYNC.updateRunningState(SyncState.RUNNING);

            // 暂停增量同步任务
            if (SyncTask.INCR_SYNC.isRunning()) {
                LOGGER.warn("[CommonInfo]: syncAll task need stop syncIncr task.");
                SyncTask.INCR_SYNC.updateRunningState(SyncState.NOT_RUNNING);
            }

            // 暂停实时同步任务
            if (SyncTask.REALTIME_SYNC.isRunning()) {
                LOGGER.warn("[CommonInfo]: syncAll task need stop realtime sync task.");
                SyncTask.REALTIME_SYNC.updateRunningState(SyncState.NOT_RUNNING);
            }

            // Each run gets a fresh UUID, which is passed downstream as the task ID.
            SyncParam syncParam = new SyncParam(UUIDUtils.createUuid(), SyncTask.ALL_SYNC);
            syncAndCompute(syncParam);
        } catch (ServiceException e) {
            LOGGER.error("[ERROR]: run all sync failed.", e);
        } finally {
            LOGGER.warn("[CommonInfo]: syncAll task stop.");
            try {
                SyncTask.ALL_SYNC.updateRunningState(SyncState.NOT_RUNNING);
            } catch (ServiceException e) {
                LOGGER.error("[ERROR]: ALL_SYNC updateRunningState not Running failed");
            }
        }
    }

    @Async("syncTaskExecutor")
    public void doSyncIncrInv() {
        SyncParam syncParam = new SyncParam(UUIDUtils.createUuid(), SyncTask.INCR_SYNC);

        try {
            LOGGER.warn("[CommonInfo]: syncIncr task start.");
            SyncTask.INCR_SYNC.updateRunningState(SyncState.RUNNING);

            // Incremental sync stops only realtime sync; it does not check whether a full sync is
            // running.
            if (SyncTask.REALTIME_SYNC.isRunning()) {
                LOGGER.warn("[CommonInfo]: syncIncr task need stop realtime sync task.");
                SyncTask.REALTIME_SYNC.updateRunningState(SyncState.NOT_RUNNING);
            }

            syncAndCompute(syncParam);
        } catch (ServiceException e) {
            LOGGER.error("[Error]: run incr sync failed. {}", e.getMessage());
        } finally {
            LOGGER.warn("[CommonInfo]: syncIncr task stop.");
            try {
                SyncTask.INCR_SYNC.updateRunningState(SyncState.NOT_RUNNING);
            } catch (ServiceException e) {
                LOGGER.error("[Error]: INCR_SYNC updateRunningState not Running failed");
            }
        }
    }

    private void syncAndCompute(SyncParam syncParam) throws ServiceException {
        // The loop ends only by returning on success or by throwing after the last attempt. An
        // interrupted sleep is logged and the next attempt starts at once.
        for (int retryCount = 0; ; retryCount++) {
            try {
                // In an individual deployment, composed VPNs are synced here and again inside
                // doSyncAndCompute, and a failure in either retries both. For a full sync this
                // also calls updateFinishedStatus twice.
                if (DeploySceneUtil.isIndivisualDeployed()) {
                    doSyncCompute(syncParam);
                }

                doSyncAndCompute(syncParam);
                return;
            } catch (ServiceException e) {
                if (retryCount + 1 < RETRY_LIMIT) {
                    LOGGER.warn(String.format(Locale.ENGLISH, "[Warn]: taskType %s failed, will retry. count %s",
                            syncParam.getTaskType(), retryCount + 1), e);
                    try {
                        TimeUnit.SECONDS.sleep(RETRY_INTERVAL);
                    } catch (InterruptedException e1) {
                        LOGGER.error("[Error]: sleep failed.", e1);
                    }
                } else {
                    // Wraps the last attempt's failure; the calling entry point catches it and
                    // logs it.
                    throw new ServiceException("syncAndCompute fail.", e);
                }
            }
        }
    }

    private void doSyncAndCompute(SyncParam syncParam) throws ServiceException {
        // Tenants are synced before composed VPNs on every attempt.
        List<SyncServiceType> list = Arrays.asList(SyncServiceType.TENANT, SyncServiceType.COMPOSED_VPN);
        // 拉取数据
        for (SyncServiceType serviceType : list) {
            LOGGER.warn("[CommonInfo]: syncInv taskType {} serviceType {}.", syncParam.getTaskType(), serviceType);
            syncServiceMap.get(serviceType.getServiceId()).sync(syncParam);
        }

        // 聚合数据
        for (ComputeServiceType serviceType : ComputeServiceType.values()) {
            LOGGER.warn("[CommonInfo]: computeInv taskType {} serviceType {}.", syncParam.getTaskType(), serviceType);
            computeServiceMap.get(serviceType.getServiceId()).update(null, syncParam);
        }

        // 发送通知
        LOGGER.warn("[CommonInfo]: notify sync inv end.");
        // The sync-end notice goes out for both task types; the connection-and-segment notice and
        // the finished flag are set only for a full sync.
        notifyService.sendNotifyMsg(new SyncInvNotifyData(SyncInvNotifyData.EventType.SYNC_INV_END));
        if (syncParam.getTaskType() == SyncTask.ALL_SYNC) {
            connAndSegmtNotifyService.sendNotifyMsg(syncParam.getTaskType());
            LOGGER.warn("[Commoninfo]: notify connAndSegmt modification end.");
            updateFinishedStatus();
        }
    }

    private void doSyncCompute(SyncParam syncParam) throws ServiceException {
        List<SyncServiceType> list = Arrays.asList(SyncServiceType.COMPOSED_VPN);
        // 拉取数据
        for (SyncServiceType serviceType : list) {
            LOGGER.warn("[CommonInfo]: syncInv taskType {} serviceType {}.", syncParam.getTaskType(), serviceType);
            syncServiceMap.get(serviceType.getServiceId()).sync(syncParam);
        }

        if (syncParam.getTaskType() == SyncTask.ALL_SYNC) {
            updateFinishedStatus();
        }
    }
    
    /**
     * Marks the SYNC_COMPOSEDVPN collector task finished, or does nothing when no task info is
     * registered for it.
     */
    private void updateFinishedStatus() {
        TaskInfo taskInfo = AdapterInvColTaskManager.INSTANCE.getTaskInfo(SyncResType.SYNC_COMPOSEDVPN);
        if (taskInfo != null) {
            taskInfo.setFinished(true);
            LOGGER.warn("[CommonInfo]: task finished");
        }
    }
}
