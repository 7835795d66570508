/*
 * Applies realtime sync for composed VPN ids grouped by operation, then recomputes the network
 * elements and tenants they touch. realtimeSync checks the input and that no full or incremental
 * sync runs, marks the realtime task running and creates a SyncParam with a fresh task id.
 * doRealtimeSync routes delete ids to deleteComposedVpns and update ids to
 * addOrUpdateComposedVpns. Both compute inventory data models, save them, record conn and segmt
 * ids, and add NE and tenant ids to two sets shared for the whole run. Those sets drive one NE and
 * one tenant compute update at the end.
 */
package com.misara.srv.syncoinv.realtime.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.misara.cbb.common.util.UUIDUtils;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.model.OperatorModel;
import com.misara.mbbcbb.syncinv.model.RelationModel;
import com.misara.mbbcbb.syncinv.service.DataModelService;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.syncoinv.common.model.CachedTp;
import com.misara.srv.syncoinv.common.model.SyncParam;
import com.misara.srv.syncoinv.common.service.inf.SuperInvSyncService;
import com.misara.srv.syncoinv.composedvpn.service.inf.ComposedVpnDeleteService;
import com.misara.srv.syncoinv.composedvpn.service.inf.ComposedVpnOperteService;
import com.misara.srv.syncoinv.composedvpn.vpndesign.service.inf.ServiceTemplateService;
import com.misara.srv.syncoinv.composedvpn.vpndesign.service.inf.SlaService;
import com.misara.srv.syncoinv.compute.service.inf.ComputeService;
import com.misara.srv.syncoinv.notify.utils.NotifyInvIDCache;
import com.misara.srv.syncoinv.notify.utils.NotifyInvIDUtil;
import com.misara.srv.syncoinv.realtime.service.inf.PerformSyncCmpVpnService;
import com.misara.srv.syncoinv.realtime.utils.CheckCacheUtils;
import com.misara.srv.syncoinv.service.inf.SyncService;
import com.misara.srv.syncoinv.settings.Constants.CmpVpnOpertType;
import com.misara.srv.syncoinv.settings.SyncState;
import com.misara.srv.syncoinv.settings.SyncTask;
import com.misara.srv.syncoinv.utils.ComposedVpnUtil;
import com.misara.srv.syncoinv.utils.cache.NeTpCacheUtil;
import com.misara.srv.syncoinv.utils.qry.ComposedVpnQryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 描述: 执行VPN实时同步服务
 */
@Service
public class PerformSyncCmpVpnServiceImpl implements PerformSyncCmpVpnService {
    private static final Logger LOGGER = LoggerFactory.getLogger(PerformSyncCmpVpnServiceImpl.class);
    @Autowired
    protected SuperInvSyncService invSyncService;
    /**
     * Tenant sync that addOrUpdateComposedVpns runs before querying each update batch.
     */
    @Autowired
    @Qualifier("syncTenantService")
    private SyncService syncTenantService;
    /**
     * NE and tenant compute services are called at most once per run, with ids gathered from every
     * processed model.
     */
    @Autowired
    @Qualifier("neComputeService")
    private ComputeService neComputeService;
    @Autowired
    @Qualifier("tenantComputeService")
    private ComputeService tenantComputeService;
    @Autowired
    @Qualifier("composedVpnAddService")
    private ComposedVpnOperteService composedVpnAddService;
    @Autowired
    private ComposedVpnDeleteService composedVpnDeleteService;
    @Autowired
    private SlaService slaService;
    @Autowired
    private ServiceTemplateService serviceTemplateService;

    @Override
    public void realtimeSync(Map<CmpVpnOpertType, Set<String>> syncData) throws ServiceException {
        if (MapUtils.isEmpty(syncData)) {
            LOGGER.error("[Error]: invalid syncData");
            return;
        }
        // Checked again because the state may have changed after the caller's check; returning
        // here leaves the realtime task state untouched.
        if (SyncTask.ALL_SYNC.isRunning() || SyncTask.INCR_SYNC.isRunning()) {
            LOGGER.warn("[CommonInfo]: syncAll or syncIncr task is running.");
            return;
        }
        LOGGER.warn("[CommonInfo]: realtime sync composedVpn task start.");
        // 修改定时任务状态
        SyncTask.REALTIME_SYNC.updateRunningState(SyncState.RUNNING);
        // 创建同步参数
        SyncParam syncParam = new SyncParam(UUIDUtils.createUuid(), SyncTask.REALTIME_SYNC);
        // The same SyncParam, holding the new task id and the REALTIME_SYNC type, is used for
        // every save and compute call of this run.
        doRealtimeSync(syncParam, syncData);
    }

    private void doRealtimeSync(SyncParam syncParam, Map<CmpVpnOpertType, Set<String>> syncData) throws ServiceException {
        // Shared by both branches so that each NE and tenant is recomputed once, even when several
        // VPNs or both operations touch it.
        Set<String> relativeNes = new HashSet<>();
        Set<String> relativeTenants = new HashSet<>();
        // Entries are visited in HashMap iteration order, not message order; an id listed under
        // both keys is handled by both branches. Empty sets are skipped, and any other key falls
        // to default.
        for (Map.Entry<CmpVpnOpertType, Set<String>> syncDataEntry : syncData.entrySet()) {
            if (CollectionUtils.isEmpty(syncDataEntry.getValue())) {
                continue;
            }
            LOGGER.warn("[CommonInfo]: realtime sync {} composedVpn. composedVpn size {}", syncDataEntry.getKey(),
                    syncDataEntry.getValue().size());
            switch (syncDataEntry.getKey()) {
                case DELETE:
                    deleteComposedVpns(new ArrayList<>(syncDataEntry.getValue()), syncParam,
                            relativeNes, relativeTenants);
                    break;
                case UPDATE:
                    addOrUpdateComposedVpns(new ArrayList<>(syncDataEntry.getValue()), syncParam,
                            relativeNes, relativeTenants);
                    break;
                default:
                    break;
            }
        }
        // Recompute runs only after all saves, and only for a non-empty set.
        if (CollectionUtils.isNotEmpty(relativeNes)) {
            LOGGER.warn("[CommonInfo]: realtime sync update and compute ne.");
            neComputeService.update(relativeNes, syncParam);
        }
        if (CollectionUtils.isNotEmpty(relativeTenants)) {
            LOGGER.warn("[CommonInfo]: realtime sync update and compute tenant.");
            tenantComputeService.update(relativeTenants, syncParam);
        }
    }

    private void deleteComposedVpns(List<String> composedVpnIds, SyncParam syncParam, Set<String> relativeNes,
                                    Set<String> relativeTenants)
        throws ServiceException {
        // The delete model is built straight from the ids, without querying the VPNs; a null model
        // means nothing is saved or collected for these ids.
        DataModel deleteModel = composedVpnDeleteService.computeDataModelById(composedVpnIds, true);
        if (deleteModel != null) {
            // NE and tenant ids are gathered into the shared sets before the model is saved.
            removeNeAndTenant(deleteModel, relativeNes, relativeTenants);
            composedVpnDeleteService.save(deleteModel, syncParam.getTaskType());
            // Records the deleted model's conn and segmt ids with modify type DELETE.
            NotifyInvIDUtil.saveConnAndSegmt(deleteModel, syncParam.getTaskType(),
                NotifyInvIDCache.InvModifyType.DELETE);
        }
    }


    /**
     * Queries each VPN, keeps those ComposedVpnUtil accepts, and derives both an add model and a
     * delete model from that same list. Ids whose query fails drop out before any model is
     * computed.
     */
    private void addOrUpdateComposedVpns(List<String> composedVpnIds, SyncParam syncParam, Set<String> relativeNes,
                                    Set<String> relativeTenants) throws ServiceException {
        // 更新sla缓存
        slaService.updateSlaCache();
        // 更新服务模板缓存
        serviceTemplateService.updateServiceTemplateCache();
        // 同步租户
        syncTenantService.sync(syncParam);
        // 查询指定VPN并过滤出需要同步的数据
        List<ComposedVpn> composedVpns = qryComposedVpns(composedVpnIds).stream()
                .filter(ComposedVpnUtil::isComposedVpnNeedToSync)
                .collect(Collectors.toList());
        // 校验缓存完整性
        CheckCacheUtils.checkCacheAndProcess(composedVpns);
        // 计算新增数据
        DataModel addModel = composedVpnAddService.computeDataModel(syncParam.getTaskId(), syncParam.getTaskType(),
                composedVpns);
        // 计算删除数据
        DataModel deleteModel = composedVpnDeleteService.computeDataModel(composedVpns, true);
        // 将DataModel中的OuterId替换
        DataModelService.convertOuterId(addModel);
        // Without a delete model, neither the delete save nor the update save happens, and only
        // the add model below is written.
        if (deleteModel != null) {
            // Built after the add model's outer ids were converted above; its update data is saved
            // below with operation type UPDATE and a false flag.
            OperatorModel operatorModel = new OperatorModel(deleteModel, addModel);
            // NE and tenant inventory is taken out of the delete model before the delete save, as
            // in deleteComposedVpns.
            removeNeAndTenant(deleteModel, relativeNes, relativeTenants);
            // 删除变更数据保存
            composedVpnDeleteService.save(deleteModel, syncParam.getTaskType());

            NotifyInvIDUtil.saveConnAndSegmt(deleteModel, syncParam.getTaskType(),
                NotifyInvIDCache.InvModifyType.DELETE);

            // 更新变更数据保存
            invSyncService.save(operatorModel.getUpdateDataModel(), syncParam.getTaskType(),
                    InventorySetting.OpertType.UPDATE, false);
        }
        // The add model keeps its NE and tenant inventory; its ids are only collected for the
        // recompute.
        extractNeAndTenants(addModel, relativeNes, relativeTenants);
        // TP entries get their cached native id, IP and port state before the add model is saved.
        updateTp(addModel);
        // 新增变更数据保存
        composedVpnAddService.save(addModel, syncParam.getTaskType());
        // Add-side conn and segmt ids are recorded with modify type ADD after the save.
        NotifyInvIDUtil.saveConnAndSegmt(addModel, syncParam.getTaskType(),
            NotifyInvIDCache.InvModifyType.ADD);
    }


    private void removeNeAndTenant(DataModel deleteModel, Set<String> relativeNes, Set<String> relativeTenants)
            throws ServiceException {
        // Ids are extracted before removeInvByResType runs for NE and TENANT, so the extraction
        // reads the model as it was computed.
        extractNeAndTenants(deleteModel, relativeNes, relativeTenants);
        deleteModel.removeInvByResType(LeasedlineResType.NE);
        deleteModel.removeInvByResType(LeasedlineResType.TENANT);
    }

    /**
     * Queries one id at a time; a ServiceException for one id is logged and that id skipped, so
     * the result can be shorter than the input. Empty input returns an empty list at once.
     */
    private List<ComposedVpn> qryComposedVpns(List<String> composedVpnIds) {
        if (CollectionUtils.isEmpty(composedVpnIds)) {
            return Collections.emptyList();
        }
        List<ComposedVpn> composedVpns = new ArrayList<>(composedVpnIds.size());
        composedVpnIds.forEach(composedVpnId -> {
            try {
                composedVpns.add(ComposedVpnQryUtil.queryComposedVpn(composedVpnId));
            } catch (ServiceException e) {
                LOGGER.warn("queryComposedVpn failed.", e);
            }
        });
        return composedVpns;
    }

    private void extractNeAndTenants(DataModel dateModel, Set<String> relativeNes,
                                     Set<String> relativeTenants)
            throws ServiceException {
        // A null model adds nothing. NE ids come from NE inventory and from the outer ids in NE
        // relations, tenant ids from inventory only. Example: NE inventory [n1], an NE relation to
        // n2 and tenant t1 add {n1, n2} and {t1}; the sets drop duplicates.
        if (dateModel != null) {
            List<String> neIdsFromInv = dateModel.getInvIdByType(LeasedlineResType.NE, true);
            if (CollectionUtils.isNotEmpty(neIdsFromInv)) {
                relativeNes.addAll(neIdsFromInv);
            }
            Map<InventorySetting.ResType, Set<RelationModel>> relDatas = dateModel.getRelDatas();
            // A model without NE relations yields an empty set here instead of null.
            Set<RelationModel> relationModels = relDatas.getOrDefault(LeasedlineResType.NE, new HashSet<>());
            List<String> neIdsFromRel = relationModels.stream()
                    .map(relationModel -> relationModel.getResInv().getOuterId())
                    .collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(neIdsFromRel)) {
                relativeNes.addAll(neIdsFromRel);
            }
            List<String> tenantIds = dateModel.getInvIdByType(LeasedlineResType.TENANT, true);
            if (CollectionUtils.isNotEmpty(tenantIds)) {
                relativeTenants.addAll(tenantIds);
            }
        }
    }

    private void updateTp(DataModel dateModel)
            throws ServiceException {
        // The TP inventory map is read through a raw cast; a model with no TP entries returns
        // without change.
        Map<InventoryID, InventoryModel> tpInvMap = (Map) dateModel.getInvDatas().get(LeasedlineResType.TP);
        if (MapUtils.isEmpty(tpInvMap)){
            return;
        }
        for (InventoryModel tpInv : tpInvMap.values()) {
            // 跳过缺少名称或网元的TP
            if (isValidTpInv(tpInv)) {
                // Taken when isValidTpInv returns true, meaning the TP's data is empty or lacks
                // the show name or NE id key; such TPs are left as they are.
                continue;
            }
            Object tpName = tpInv.getData().get(InventorySetting.COMMON.SHOW_NAME);
            Object neId = tpInv.getData().get(TP.NEID);
            // The show name must be a String and the NE id an InventoryID, because the cache is
            // keyed by name plus the NE outer id.
            if (!(tpName instanceof String) || !(neId instanceof InventoryID)) {
                continue;
            }
            CachedTp cacheTp = NeTpCacheUtil.getCacheTp((String) tpName, ((InventoryID) neId).getOuterId());
            // A TP not found in the cache keeps its properties unchanged.
            if (cacheTp == null) {
                continue;
            }
            // For a TP with show name N on an NE with outer id X, the cached entry for N and X
            // supplies the three properties set here.
            tpInv.addProperty(TP.NATIVEID, cacheTp.getUuid());
            tpInv.addProperty(TP.IPADDRESS, cacheTp.getIp());
            tpInv.addProperty(TP.PORT_STATE, cacheTp.getPortState());
        }
    }

    /**
     * True means the TP cannot be looked up: null or empty data, or no SHOW_NAME or NEID key;
     * updateTp skips the TP in that case.
     */
    private boolean isValidTpInv(InventoryModel tpInv) {
        return MapUtils.isEmpty(tpInv.getData()) || !tpInv.getData().containsKey(InventorySetting.COMMON.SHOW_NAME)
                || !tpInv.getData().containsKey(TP.NEID);
    }
}
