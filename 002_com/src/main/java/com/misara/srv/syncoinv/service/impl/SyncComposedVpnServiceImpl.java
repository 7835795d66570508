/*
 * Synchronizes composed VPNs into local inventory, either as a full sync or as an incremental sync
 * over a time window. A full sync in an individual deployment matches ClientDSR composed VPNs
 * against OTN trails and hands them to the distribute service. Any other sync first counts the
 * changed VPNs, then sends fixed-size pages to the async service and waits on the returned
 * futures. An incremental window runs from the stored last sync time to now, and now is stored
 * only after the window succeeds. A full sync deletes unmarked composed VPNs only when no failure
 * was caught.
 */
package com.misara.srv.syncoinv.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.dao.AbstractDao;
import com.huawei.clouddragon.analyzeradapterservice.model.BatchComposedVPNBriefView;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVPNBriefView;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpnBatchQueryResult;
import com.huawei.misara.srv.syncoinv.platinumservice.service.InvDistributeService;
import com.huawei.misara.srv.syncoinv.platinumservice.utils.ComposedVpnBriefUtil;
import com.huawei.misara.srv.syncoinv.platinumservice.utils.DeploySceneUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryunioninv.model.QParamByClass;
import com.misara.mbbcbb.qryunioninv.model.QUnionInvResponse;
import com.misara.mbbcbb.qryunioninv.service.UnionInvQryService;
import com.misara.srv.syncoinv.common.model.SyncParam;
import com.misara.srv.syncoinv.composedvpn.model.ComposedVpnSyncData;
import com.misara.srv.syncoinv.composedvpn.service.inf.ComposedVpnService;
import com.misara.srv.syncoinv.composedvpn.vpndesign.service.inf.ServiceTemplateService;
import com.misara.srv.syncoinv.composedvpn.vpndesign.service.inf.SlaService;
import com.misara.srv.syncoinv.mapper.SyncTaskOpertMapper;
import com.misara.srv.syncoinv.service.inf.SyncService;
import com.misara.srv.syncoinv.settings.SyncTask;
import com.misara.srv.syncoinv.utils.qry.ComposedVpnQryUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 全网复合VPN创建者，主要功能是实现复合VPN的同步功能
 */
@Service("syncComposedVpnService")
public class SyncComposedVpnServiceImpl extends AbstractDao implements SyncService {
    private static final Logger LOGGER = LoggerFactory.getLogger(SyncComposedVpnServiceImpl.class);

    // 默认每次查询Composed VPN的条数
    private static final int DEFAULT_PAGE_SIZE = 50;

    /**
     * Page size of the count query only; nothing but the total count is read from its result.
     */
    private static final int MIN_PAGE_SIZE = 10;

    /**
     * Upper bound on records synced per run; at 50 per page this allows at most 1500 pages.
     */
    private static final int SUPPORT_MAX_LINE_SIZE = 75000;

    private static final String QRY_OTNTRAIL_URL = "/rest/resource/v3/instances/objects/otntrail";

    @Autowired
    private SlaService slaService;

    @Autowired
    private ServiceTemplateService serviceTemplateService;

    @Autowired
    private AsyncDoSyncComposedVpnServiceImpl doSyncComposedVpnService;

    @Autowired
    private ComposedVpnService composedVpnService;

    @Autowired
    private InvDistributeService invDistributeService;

    @Override
    public void sync(SyncParam syncParam) throws ServiceException {
        // A null parameter or a missing task type is rejected with a ServiceException.
        if (null != syncParam && null != syncParam.getTaskType()) {
            LOGGER.info("[CommonInfo]: syncAll syncParam {}", JsonUtil.toJson(syncParam));
            // ALL_SYNC需要全量同步
            if (syncParam.getTaskType() == SyncTask.ALL_SYNC) {
                // Full syncs return here and never read or write the stored incremental time;
                // outside individual deployment they pass a zero start and end.
                if (DeploySceneUtil.isIndivisualDeployed()) {
                    doSync(syncParam.getTaskId(), SyncTask.ALL_SYNC);
                    return;
                }
                doSync(syncParam.getTaskId(), SyncTask.ALL_SYNC, 0, 0);
                return;
            }
            // 查询最后同步时间
            SyncTaskOpertMapper syncTaskOpertMapper = getMapper(SyncTaskOpertMapper.class);
            // The stored time is overwritten with now only after the window has been synced, so the
            // window runs from the previous successful run to this one.
            Timestamp lastSyncTime = syncTaskOpertMapper.qryOpertTime(SyncTask.INCR_SYNC.getValue());
            Timestamp currentTime = new Timestamp(System.currentTimeMillis());
            // With no stored time the window starts at epoch 0; the flag also picks insert instead
            // of update for the time record.
            boolean isFirstRun = null == lastSyncTime;
            if (isFirstRun) {
                lastSyncTime = new Timestamp(0);
            }
            // 结束时间大于开始时间进行同步
            if (currentTime.after(lastSyncTime)) {
                doSync(syncParam.getTaskId(), SyncTask.INCR_SYNC, lastSyncTime.getTime(), currentTime.getTime());
            }
            if (isFirstRun) {
                syncTaskOpertMapper.insertOpertLog(SyncTask.INCR_SYNC.getValue(), currentTime, syncParam.getTaskId());
            } else {
                syncTaskOpertMapper.updateOpertLog(SyncTask.INCR_SYNC.getValue(), currentTime, syncParam.getTaskId());
            }
        } else {
            LOGGER.error("[Error]: invalid syncParam");
            throw new ServiceException("invalid syncParam");
        }
    }

    /**
     * Refreshes the SLA and service template caches before querying, so pages are processed
     * against current cache contents.
     */
    private void doSync(String taskId, SyncTask taskType, long startTime, long endTime) throws ServiceException {
        // 更新SLA TEMPLATE本地缓存
        slaService.updateSlaCache();
        serviceTemplateService.updateServiceTemplateCache();
        ComposedVpnSyncData countQueryData = new ComposedVpnSyncData(0, MIN_PAGE_SIZE, startTime, endTime);
        ComposedVpnBatchQueryResult rspResult = ComposedVpnQryUtil.queryComposedVpn(countQueryData);
        // 删除前所有任务必须全部执行成功才能允许删除
        boolean isCanDelete = true;
        // A null result or a zero count skips paging; a full sync then still reaches the delete,
        // because isCanDelete stays true.
        if (null != rspResult && rspResult.getTotalNum() > 0) {
            LOGGER.warn("[CommonInfo]: composedVpn totalCount {}", rspResult.getTotalNum());
            // 最多同步SUPPORT_MAX_LINE_SIZE条记录
            long totalNum = rspResult.getTotalNum();
            // Example: a total of 120 gives pages 0, 1 and 2 (starts 0, 50 and 100 are below 120),
            // so three futures; a total of 100000 is capped to 75000, giving 1500 pages.
            long actualNum = Math.min(totalNum, SUPPORT_MAX_LINE_SIZE);
            // 开启多线程执行查询复合VPN
            List<Future<Boolean>> results = new ArrayList<>((int) (actualNum / DEFAULT_PAGE_SIZE + 1));
            for (int pageNum = 0; pageNum * DEFAULT_PAGE_SIZE < actualNum; pageNum++) {
                results.add(doSyncComposedVpnService.syncComposedVpn(taskId, taskType, new ComposedVpnSyncData(pageNum,
                    DEFAULT_PAGE_SIZE, startTime, endTime)));
            }
            // Every page must finish before deleting; a failure stops the waiting at that page and
            // blocks the delete, and a failed incremental page fails the run so its window is kept.
            try {
                for (Future<Boolean> result : results) {
                    // Only incremental runs check the Boolean result; during a full sync a false
                    // result does not stop the loop or clear isCanDelete.
                    if (!result.get() && SyncTask.INCR_SYNC.equals(taskType)) {
                        throw new ServiceException("incremental sync failed");
                    }
                }
            } catch (InterruptedException | ExecutionException e) {
                // Interruption or a page exception ends the waiting, clears the delete flag, and
                // fails an incremental run.
                isCanDelete = false;
                LOGGER.error("[Error]: catch a Exception {}", e.getMessage());
                if (SyncTask.INCR_SYNC.equals(taskType)) {
                    throw new ServiceException("incremental sync failed");
                }
            }
        }
        if (SyncTask.ALL_SYNC.equals(taskType) && isCanDelete) {
            LOGGER.warn("[CommonInfo]: do allsync delete unmarked composedvpn.");
            composedVpnService.deleteUnmarkedComposedVpn(taskId, taskType);
        } else {
            LOGGER.warn("[CommonInfo]: no need to del. taskType {}, isCanDelete {}", taskType, isCanDelete);
        }
    }

    /**
     * OTN-trail path: without any OTN trail it returns early and skips the delete, even for a full
     * sync.
     */
    private void doSync(String taskId, SyncTask taskType) throws ServiceException {
        QParamByClass qParamByClass = new QParamByClass();
        QUnionInvResponse invRsp = UnionInvQryService.qryUnionInvByUrl(QRY_OTNTRAIL_URL, qParamByClass);
        if (CollectionUtils.isEmpty(invRsp.getObjList())) {
            LOGGER.error("No OTNTrail in T, no need to sync!");
            return;
        }
        BatchComposedVPNBriefView batchQueryResult = ComposedVpnQryUtil.queryBatchCmpVPNInfo();
        List<ComposedVPNBriefView> composedVPNBriefViews = batchQueryResult.getComposedVpnBriefs()
                .stream()
                .filter(composedVPNBriefView -> {
                    // 只考虑ClientDSR类型的复合VPN
                    return composedVPNBriefView.getVpnBasicInfo().getServiceType().equalsIgnoreCase("ClientDSR")
                            // 没有对应OTN Trail的复合VPN不做解析
                            && ComposedVpnBriefUtil.isServiceInOtnTrail(composedVPNBriefView, invRsp);
                })
                .collect(Collectors.toList());
        LOGGER.warn("The size of needed resolve composed VPN is {}", composedVPNBriefViews.size());
        // 只要有一个复合VPN执行失败，就需要做一个标志
        boolean isTaskSucceed = true;
        // A distribution failure is logged but not rethrown; it only prevents the delete.
        try {
            // 查询到的composedVPNBriefViews需要按照DistributeService的要求处理
            invDistributeService.distributeComposedVPNBriefs(composedVPNBriefViews, taskId, taskType);
        } catch (ServiceException e) {
            isTaskSucceed = false;
            LOGGER.error("[Error]: ALL SYNC catch a Exception {}", e.getMessage());
        }
        if (SyncTask.ALL_SYNC.equals(taskType) && isTaskSucceed) {
            LOGGER.warn("[CommonInfo]: do allsync delete unmarked composedvpn.");
            composedVpnService.deleteUnmarkedComposedVpn(taskId, taskType);
        } else {
            LOGGER.warn("[CommonInfo]: no need to del. taskType {}, isCanDelete {}", taskType, isTaskSucceed);
        }
    }
}
