/*
 * Runs one composed-VPN sync batch on the syncComposedVpnExecutor pool and sorts the results into
 * three groups. syncComposedVpn checks that the task is still running, then queries the batch
 * described by syncData. distributeComposedVpn looks up which of those VPN IDs already exist in
 * inventory. ShuntResult splits the VPNs into mark, add and update lists, and the lists are passed
 * to ComposedVpnService in that order. The split compares each inventory record's stored autograph
 * with one computed from the VPN's JSON and the configured compose-VPN version.
 */
package com.misara.srv.syncoinv.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpnBatchQueryResult;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.srv.syncoindi.service.PropertyConfigurer;
import com.misara.srv.syncoinv.composedvpn.model.ComposedVpnSyncData;
import com.misara.srv.syncoinv.composedvpn.service.inf.ComposedVpnService;
import com.misara.srv.syncoinv.realtime.utils.CheckCacheUtils;
import com.misara.srv.syncoinv.settings.SyncTask;
import com.misara.srv.syncoinv.utils.AutographUtil;
import com.misara.srv.syncoinv.utils.ComposedVpnUtil;
import com.misara.srv.syncoinv.utils.qry.ComposedVpnQryUtil;
import com.misara.srv.syncoinv.utils.qry.InvQryUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.stereotype.Service;

@Service
public class AsyncDoSyncComposedVpnServiceImpl {

    private static final Logger LOGGER = LoggerFactory.getLogger(AsyncDoSyncComposedVpnServiceImpl.class);

    @Autowired
    protected PropertyConfigurer propertyConfigurer;

    @Autowired
    private ComposedVpnService composedVpnService;

    /**
     * Returns a Future of false when the task is stopped, syncData is null or the query result is
     * unusable, and true once distribution finishes. Because the method returns a Future, a
     * ServiceException thrown during distribution reaches a proxied caller through Future.get.
     */
    @Async("syncComposedVpnExecutor")
    public Future<Boolean> syncComposedVpn(String taskId, SyncTask taskType, ComposedVpnSyncData syncData)
            throws ServiceException {
        // A null task type counts as stopped. The check comes before any query, so a task that was
        // stopped after the batch was queued does no remote work.
        if (taskType == null || !taskType.isRunning()) {
            LOGGER.warn("[Warn]: taskType {} stoped.", taskType);
            return new AsyncResult<>(false);
        }

        if (syncData == null) {
            LOGGER.error("[Error]: invalid syncData.");
            return new AsyncResult<>(false);
        }
        LOGGER.warn("[CommonInfo]: doSync taskType {} syncData {}", taskType, JsonUtil.toJson(syncData));

        ComposedVpnBatchQueryResult result = ComposedVpnQryUtil.queryComposedVpn(syncData);
        // Only a null result or null data is rejected here; an empty list goes on to
        // distributeComposedVpn.
        if (result == null || result.getData() == null) {
            LOGGER.error("[Error]: invalid return result.");
            return new AsyncResult<>(false);
        }

        distributeComposedVpn(result.getData(), taskId, taskType);
        return new AsyncResult<>(true);
    }

    /**
     * 组合vpn数据分流
     *
     * @param composedVpns 组合vpn清单
     * @param taskId 任务ID
     * @param taskType 任务类型
     */
    private void distributeComposedVpn(List<ComposedVpn> composedVpns, String taskId, SyncTask taskType)
            throws ServiceException {

        // 校验缓存数据并处理
        CheckCacheUtils.checkCacheAndProcess(composedVpns);

        // The map keys are the VPN IDs used both for the inventory query and for matching against
        // convertMap. When the map is empty, neither the inventory query nor any of the three
        // service calls is made.
        Map<String, ComposedVpn> vpnMap = ComposedVpnUtil.listToMap(composedVpns);
        if (vpnMap.isEmpty()) {
            LOGGER.warn("[Warn]: no composedVpn existed.");
            return;
        }

        InvQueryData rspLeasedLines = InvQryUtil.qryComposedVpns(new ArrayList<>(vpnMap.keySet()));
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: rspLeasedLines {}", JsonUtil.toJson(rspLeasedLines));
        }

        // convertMap is keyed by each existing record's composed-VPN ID property. shunt looks up
        // each VPN ID in it and reads the autograph property from the inner map.
        Map<String, Map<String, List<String>>> convertMap = InvQueryDataUtil.convertInvRsp(
                InvQueryDataUtil.getExistInvs(rspLeasedLines), LEASEDLINE.COMPOSEDVPN_ID.getValue());

        ShuntResult shuntResult = getShuntResult(vpnMap, convertMap);

        // All three service calls run even when a list is empty, and always in the order mark,
        // add, update.
        List<ComposedVpn> markComposedVpns = shuntResult.getMarkComposedVpns();
        LOGGER.warn("[CommonInfo]: markSize: {}", markComposedVpns.size());
        composedVpnService.markComposedVpn(taskId, taskType, markComposedVpns);

        List<ComposedVpn> addComposedVpns = shuntResult.getAddComposedVpns();
        LOGGER.warn("[CommonInfo]: addSize: {}", addComposedVpns.size());
        composedVpnService.addComposedVpn(taskId, taskType, addComposedVpns);

        List<ComposedVpn> updateComposedVpns = shuntResult.getUpdateComposedVpns();
        LOGGER.warn("[CommonInfo]: updateSize: {}", updateComposedVpns.size());
        composedVpnService.updateComposedVpn(taskId, taskType, updateComposedVpns);
    }

    /**
     * The split is done eagerly, so the returned object's lists are already filled.
     */
    public ShuntResult getShuntResult(Map<String, ComposedVpn> vpnMap, Map<String, Map<String, List<String>>> convertMap)
            throws ServiceException {
        return new ShuntResult(vpnMap, convertMap);
    }

    /**
     * The class is non-static because shunt reads propertyConfigurer from the enclosing service
     * instance.
     */
    public class ShuntResult {

        // 查询到的组合vpn数据
        private final Map<String, ComposedVpn> composedVpnsMap;
        // 从INV查询到的专线数据，key为组合vpn的id
        private final Map<String, Map<String, List<String>>> invMap;

        /**
         * A VPN that passes the needs-sync check lands in exactly one of the three lists; a VPN
         * that fails the check lands in none.
         */
        private final List<ComposedVpn> addComposedVpns;

        private final List<ComposedVpn> markComposedVpns;

        private final List<ComposedVpn> updateComposedVpns;

        ShuntResult(Map<String, ComposedVpn> composedVpnsMap, Map<String, Map<String, List<String>>> invMap)
                throws ServiceException {
            this.composedVpnsMap = composedVpnsMap;
            this.invMap = invMap;
            // Together the lists hold at most composedVpnsMap.size() entries, so sizing each one
            // to the map means no list has to grow.
            this.addComposedVpns = new ArrayList<>(composedVpnsMap.size());
            this.markComposedVpns = new ArrayList<>(composedVpnsMap.size());
            this.updateComposedVpns = new ArrayList<>(composedVpnsMap.size());
            // The split runs inside the constructor, so the getters never see unfilled lists; a
            // ServiceException here aborts construction.
            shunt();
        }

        /**
         * 组合vpn数据分流
         *
         * @throws ServiceException 分流保存结果异常
         */
        private void shunt() throws ServiceException {
            // Example: VPN "a" with no inventory record goes to add; "b" with a matching autograph
            // goes to mark; "c" with a differing autograph goes to update.
            for (Map.Entry<String, ComposedVpn> composedVpnEntry : composedVpnsMap.entrySet()) {
                Map<String, List<String>> leasedLine = invMap.get(composedVpnEntry.getKey());
                ComposedVpn composedVpn = composedVpnEntry.getValue();
                // 校验是否需要同步
                if (!ComposedVpnUtil.isComposedVpnNeedToSync(composedVpn)) {
                    continue;
                }

                // 1. INV未查询到，新增该数据
                if (leasedLine == null) {
                    this.addComposedVpns.add(composedVpn);
                } else {
                    // 2. INV已存在，校验签名信息是否一致
                    if (StringUtils.equals(InvQueryDataUtil.getSingleProperty(leasedLine,
                            LEASEDLINE.AUTOGRAPH.getValue()), AutographUtil.getAutograph(JsonUtil.toJson(composedVpn),
                            propertyConfigurer.getProperty(PropertyConfigurer.PropertyKey.COMPOSE_VPN_VERSION.getValue())))) {
                        // The stored signature already matches, so the VPN is only marked and is
                        // not rewritten.
                        markComposedVpns.add(composedVpn);
                    } else {
                        // 2.2 签名不一致，即调用update接口更新该数据
                        updateComposedVpns.add(composedVpn);
                    }
                }
            }
        }

        public List<ComposedVpn> getAddComposedVpns() {
            return addComposedVpns;
        }

        public List<ComposedVpn> getMarkComposedVpns() {
            return markComposedVpns;
        }

        public List<ComposedVpn> getUpdateComposedVpns() {
            return updateComposedVpns;
        }
    }
}
