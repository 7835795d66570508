/*
 * Splits a batch of composed VPN brief views into three groups by comparing each view with the
 * leased-line inventory already stored under the same composed VPN id. Each group is then saved
 * through the inventory sync service. distributeComposedVPNBriefs indexes the batch by id, queries
 * existing records, and lets the inner Distribution class classify each view: no stored record
 * means add, a stored autograph equal to the one computed from the view means unchanged, and
 * anything else means update. Each non-empty group is first turned into a DataModel by its own
 * qualified resolve service and then saved.
 */
package com.huawei.misara.srv.syncoinv.platinumservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVPNBriefView;
import com.huawei.misara.srv.syncoinv.platinumservice.processor.inf.CmpVPNBriefResolveService;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.service.DataModelService;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.srv.syncoindi.service.PropertyConfigurer;
import com.misara.srv.syncoinv.common.service.inf.SuperInvSyncService;
import com.misara.srv.syncoinv.settings.SyncTask;
import com.misara.srv.syncoinv.utils.AutographUtil;
import com.misara.srv.syncoinv.utils.qry.InvQryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * inventory distribution and save service.
 *
 */
@Service
public class InvDistributeService {
    private static final Logger LOGGER = LoggerFactory.getLogger(InvDistributeService.class);

    @Autowired
    protected PropertyConfigurer propertyConfigurer;

    @Autowired
    protected SuperInvSyncService invSyncService;

    @Autowired
    @Qualifier("cmpVPNBriefMarkService")
    private CmpVPNBriefResolveService cmpVPNBriefMarkService;

    @Autowired
    @Qualifier("cmpVPNBriefAddService")
    private CmpVPNBriefResolveService cmpVPNBriefAddService;

    @Autowired
    @Qualifier("cmpVPNBriefUpdateService")
    private CmpVPNBriefResolveService cmpVPNBriefUpdateService;

    /**
     * composed vpn brief resolving. classifier save leased-line and update according to autograph method.
     *
     * @param composedVPNBriefViewList service brief view refered as base
     * @param taskId task identifier
     * @param taskType SyncTask, 全量 or 新增
     */
    public void distributeComposedVPNBriefs(List<ComposedVPNBriefView> composedVPNBriefViewList, String taskId,
            SyncTask taskType) throws ServiceException {
        // Keyed by view id. For duplicate ids HashMap.put keeps the last view, so each id is
        // resolved and saved once. A null list argument fails here with a NullPointerException.
        Map<String, ComposedVPNBriefView> vpnMap = new HashMap<>();
        composedVPNBriefViewList.stream().forEach(composedVPNBriefView -> {
            ComposedVPNBriefView view = vpnMap.put(composedVPNBriefView.getId(), composedVPNBriefView);
        });

        // Reached only for an empty input list, since any non-empty list yields at least one key.
        // Nothing is queried or saved in that case.
        if (vpnMap.isEmpty()) {
            LOGGER.warn("[Warn]: No composedVpn existed!");
            return;
        }
        // 查询已有的专线， 判断新增、更新、无变化
        InvQueryData rspLeasedLines = InvQryUtil.qryComposedVpns(new ArrayList<>(vpnMap.keySet()));

        // Groups the existing inventory records by their composed VPN id property, so Distribution
        // can look each view up by the same id used as the vpnMap key. Each value holds that
        // record's properties as string lists, from which the autograph is read.
        Map<String, Map<String, List<String>>> convertMap = InvQueryDataUtil.convertInvRsp(
                InvQueryDataUtil.getExistInvs(rspLeasedLines), LEASEDLINE.COMPOSEDVPN_ID.getValue());

        Distribution distribution = getDistributionResult(vpnMap, convertMap);

        // get results for mark/add/update inventories.
        List<ComposedVPNBriefView> markComposedVpnBriefs = distribution.getMarkComposedVpnBriefs();
        List<ComposedVPNBriefView> addComposedVpnBriefs = distribution.getAddComposedVpnBriefs();
        List<ComposedVPNBriefView> updateComposedVpnBriefs = distribution.getUpdateComposedVpnBriefs();

        // 处理无变化
        if (CollectionUtils.isNotEmpty(markComposedVpnBriefs)) {
            // Unchanged views are still resolved and saved with UPDATE, after saveToDB converts
            // their outer ids.
            DataModel markDataModel = cmpVPNBriefMarkService.resolve(taskId, taskType, markComposedVpnBriefs);
            saveToDB(markDataModel, taskType, InventorySetting.OpertType.UPDATE);
        }

        // 处理新增
        if (CollectionUtils.isNotEmpty(addComposedVpnBriefs)) {
            DataModel addDataModel = cmpVPNBriefAddService.resolve(taskId, taskType, addComposedVpnBriefs);
            saveToDB(addDataModel, taskType, InventorySetting.OpertType.ADD);
        }

        // 处理更新
        if (CollectionUtils.isNotEmpty(updateComposedVpnBriefs)) {
            // Changed views are also saved with operation type ADD, but directly through
            // invSyncService, so DataModelService.convertOuterId is not applied to them.
            DataModel updateDataModel = cmpVPNBriefUpdateService.resolve(taskId, taskType, updateComposedVpnBriefs);
            invSyncService.save(updateDataModel, taskType, InventorySetting.OpertType.ADD, false);
        }
    }

    /**
     * The Distribution constructor does all classification at once, so the returned object already
     * holds the three filled lists.
     */
    public Distribution getDistributionResult(Map<String, ComposedVPNBriefView> vpnMap,
            Map<String, Map<String, List<String>>> convertMap)
            throws ServiceException {
        return new Distribution(vpnMap, convertMap);
    }

    private void saveToDB(DataModel dataModel, SyncTask taskType, InventorySetting.OpertType opertType)
            throws ServiceException {
        // Converts outer ids in the model before saving. Only the mark and add groups go through
        // this path.
        DataModelService.convertOuterId(dataModel);

        invSyncService.save(dataModel, taskType, opertType, false);
    }

    /**
     * distribute leased-line inventories according to composedVPNBriefs.
     */
    public class Distribution {
        /**
         * Non-static inner class, because it reads propertyConfigurer from the enclosing service
         * when computing autographs. It keeps the input view map, the existing inventory map and
         * the three output lists.
         */
        private final Map<String, ComposedVPNBriefView> composedVpnBriefsMap;

        private final Map<String, Map<String, List<String>>> leasedlineInvMap;

        private final List<ComposedVPNBriefView> addComposedVpnBriefs;

        private final List<ComposedVPNBriefView> markComposedVpnBriefs;

        private final List<ComposedVPNBriefView> updateComposedVpnBriefs;

        Distribution(Map<String, ComposedVPNBriefView> composedVpnBriefsMap,
                Map<String, Map<String, List<String>>> leasedlineInvMap)
                throws ServiceException {

            this.composedVpnBriefsMap = composedVpnBriefsMap;

            this.leasedlineInvMap = leasedlineInvMap;

            // Each list is presized to the full input count, which is the most any single group
            // can hold.
            addComposedVpnBriefs = new ArrayList<>(composedVpnBriefsMap.size());
            markComposedVpnBriefs = new ArrayList<>(composedVpnBriefsMap.size());
            updateComposedVpnBriefs = new ArrayList<>(composedVpnBriefsMap.size());
            distribute();
        }

        /**
         * Iterates in HashMap order, so the order within each group does not follow the input list
         * order. Example: views A, B and C, where A's stored autograph equals its computed one,
         * B's differs and C has no stored record, give mark [A], update [B], add [C]. A
         * ServiceException while computing an autograph is logged, and that view lands in no
         * group, so it is not saved.
         */
        private void distribute() throws ServiceException {
            composedVpnBriefsMap.entrySet().stream().forEach(composedVpnEntry -> {
                Map<String, List<String>> leasedLine;
                try {
                    leasedLine = leasedlineInvMap.get(composedVpnEntry.getKey());
                    ComposedVPNBriefView composedVPNBriefView = composedVpnEntry.getValue();
                    if (leasedLine == null) {
                        addComposedVpnBriefs.add(composedVPNBriefView);
                    } else {
                        // StringUtils.equals is null-safe: a missing stored autograph matches only
                        // a null computed one, and otherwise the view goes to update. The
                        // autograph is computed from the view's JSON with the configured composed
                        // VPN version as a second input.
                        if (StringUtils.equals(InvQueryDataUtil.getSingleProperty(leasedLine,
                                LEASEDLINE.AUTOGRAPH.getValue()),
                                AutographUtil.getAutograph(JsonUtil.toJson(composedVPNBriefView),
                                        propertyConfigurer
                                                .getProperty(PropertyConfigurer.PropertyKey.COMPOSE_VPN_VERSION
                                                        .getValue())))) {
                            markComposedVpnBriefs.add(composedVPNBriefView);
                        } else {
                            updateComposedVpnBriefs.add(composedVPNBriefView);
                        }
                    }
                } catch (ServiceException e) {
                    LOGGER.error("[Error]: query leasedline Inv error {}", e.getMessage());
                }

            });
        }

        /**
         * The getters return the live internal lists, not copies.
         */
        public List<ComposedVPNBriefView> getAddComposedVpnBriefs() {
            return addComposedVpnBriefs;
        }

        public List<ComposedVPNBriefView> getMarkComposedVpnBriefs() {
            return markComposedVpnBriefs;
        }

        public List<ComposedVPNBriefView> getUpdateComposedVpnBriefs() {
            return updateComposedVpnBriefs;
        }
    }
}
