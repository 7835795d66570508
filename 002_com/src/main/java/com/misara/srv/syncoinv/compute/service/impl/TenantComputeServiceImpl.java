/*
 * Rebuilds tenant inventory records: display properties, total leasedline count, and links to CPE
 * network elements. update first pages through the tenants, putting a bare model for each into a
 * new DataModel and their current tenant to CPE relations into an old one. It then fills the
 * tenant properties and derives fresh tenant to CPE links from each tenant's leasedlines and their
 * NE relations. Finally it filters the new model against the old, saves the old as a delete and
 * the new as an update. Both models live only within one call.
 */
package com.misara.srv.syncoinv.compute.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.qryinv.v3.service.QryInvV3Service;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v1.service.QryInvV1Service;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.model.RelationModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TENANT;
import com.misara.srv.syncoinv.common.model.IamRspTenantItem;
import com.misara.srv.syncoinv.common.model.SyncParam;
import com.misara.srv.syncoinv.common.service.inf.SuperInvSyncService;
import com.misara.srv.syncoinv.compute.service.inf.ComputeService;
import com.misara.srv.syncoinv.utils.DataModelUtil;
import com.misara.srv.syncoinv.utils.cache.TenantCacheUtil;
import com.misara.srv.syncoinv.utils.qry.InvQryUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  租户实例计算服务的实现类
 *
 */
@Service("tenantComputeService")
public class TenantComputeServiceImpl implements ComputeService {
    private static final Logger LOGGER = LoggerFactory.getLogger(TenantComputeServiceImpl.class);

    /**
     * 默认分页查询数据大小
     */
    private static final int DEFAULT_PAGE_SIZE = 1000;

    @Autowired
    private SuperInvSyncService superInvSyncService;

    /**
     * 租户更新， 查找该租户下的组合VPN， 更新该组合VPN所在所有租户所关联的电路的CPE信息
     *
     * @param tenantIds 租户实例ID
     */
    @Override
    public void update(Collection<String> tenantIds, SyncParam syncParam) throws ServiceException {
        // A null syncParam returns before any query or save, since the task type for both saves
        // comes from it.
        if (syncParam == null) {
            return;
        }

        LOGGER.info("[CommonInfo]: updateTenants");
        DataModel newDataModel = new DataModel();

        // 查询与租户相关的实例
        DataModel oldDataModel = collectOldTenantCpe(tenantIds == null ? null : new ArrayList<>(tenantIds),
                newDataModel);

        // 更新所关联电路所在的CPE
        updateTenantCpe(newDataModel);

        // Both models are complete at this point, and the filter takes the old model as its
        // argument. Afterwards the delete of the old relations is issued before the update of the
        // new model, so links still present in the new model are written after the old ones are
        // removed.
        newDataModel.filterModel(oldDataModel);

        // 删除原始的关系
        superInvSyncService.save(oldDataModel, syncParam.getTaskType(), InventorySetting.OpertType.DELETE, false);
        // 保存最新的关系
        superInvSyncService.save(newDataModel, syncParam.getTaskType(), InventorySetting.OpertType.UPDATE, false);
    }

    /**
     * Pages through the tenants, requesting only the UUID field, and returns their existing tenant
     * to CPE relations. As a side effect it adds one tenant model per found tenant to
     * newDataModel. A null ID list is passed through to the query unchanged.
     */
    private DataModel collectOldTenantCpe(List<String> tenantIds, DataModel newDataModel) throws ServiceException {
        DataModel oldDataModel = new DataModel();
        int pageNum = 0;
        while (true) {
            // Offsets run 0, 1000, 2000 and so on, passed to the query as strings.
            InvQueryData rspData = InvQryUtil.qryTenants(tenantIds, Collections.singletonList(InventorySetting.COMMON.UUID.getValue()),
                    DEFAULT_PAGE_SIZE, String.valueOf(pageNum * DEFAULT_PAGE_SIZE));
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("[CommonInfo]: rsData {} pageNum {}", JsonUtil.toJson(rspData), pageNum);
            }
            // 记录查询到的租户ID
            Map<String, Map<String, List<String>>> tenants = InvQueryDataUtil.getExistInvs(rspData);
            if (MapUtils.isEmpty(tenants)) {
                LOGGER.warn("[CommonInfo]: no tenant need to deal.");
                break;
            }
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("[CommonInfo]: tenants {}", JsonUtil.toJson(tenants));
            }

            // 收集老的关系
            collectTenantCpe(tenants, oldDataModel, newDataModel);
            // A page with fewer than 1000 tenants ends paging; a full page triggers one more
            // query, which ends the loop if it comes back empty.
            if (tenants.size() < DEFAULT_PAGE_SIZE) {
                LOGGER.warn("[CommonInfo]: no more tenant.");
                break;
            }
            pageNum++;
        }
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: deleteComposedVpnModel {}", JsonUtil.toJson(oldDataModel));
        }
        return oldDataModel;
    }

    /**
     * Adds a tenant model for each tenant on the page to the new model. Records every buildable
     * tenant to NE relation in the old model, which update later saves as a delete.
     */
    private void collectTenantCpe(Map<String, Map<String, List<String>>> tenants,
                                  DataModel oldDataModel, DataModel newDataModel) throws ServiceException {
        // 构建租户模型
        for (String tenantId : tenants.keySet()) {
            InventoryModel tenantModel = DataModelUtil
                    .generateInventoryModel(LeasedlineResType.TENANT, tenantId, tenantId);
            newDataModel.addInventory(tenantModel);
        }

        // 查询租户关联电路的CPE原始关系
        List<Map<String, Object>> result = QryInvV3Service.queryRelation(LeasedlineResType.TENANT.getName(),
                new ArrayList<>(tenants.keySet()),
                null,
                TENANT.CPE_LIST.getName(),
                LeasedlineResType.NE.getValue());
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: relation {}", JsonUtil.toJson(result));
        }

        // 构造原始的租户关联CPE，用于后面过滤
        for (Map<String, Object> relationItem : result) {
            RelationModel tenantCpe = RelationModel.
                    buildModel(LeasedlineResType.TENANT, LeasedlineResType.NE, relationItem);
            if (tenantCpe == null) {
                continue;
            }
            oldDataModel.addRelation(tenantCpe);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("[CommonInfo]: deleteRelation tenantCpe {}", JsonUtil.toJson(tenantCpe));
            }
        }
    }

    /**
     * 更新租户关联电路所在的CPE
     *
     * @param newDataModel 所查询到的租户和租户下电路信息
     */
    private void updateTenantCpe(DataModel newDataModel) throws ServiceException {
        // The IDs come from the tenant models that collectOldTenantCpe placed in the new model;
        // their properties and leasedline counts are filled before any CPE relation is built.
        List<String> tenantIds = updateTenantsInfo(newDataModel);
        if (CollectionUtils.isEmpty(tenantIds)) {
            LOGGER.warn("[CommonInfo]: no tenant need to update");
            return;
        }

        // Splits the IDs into sublists of at most 1000. With 2500 IDs the ranges are 0 to 1000,
        // 1000 to 2000 and 2000 to 2500, and the loop stops because 3000 is not below 2500. The
        // do-while needs a non-empty list, which the early return above ensures.
        int pageNum = 0;
        do {
            int endIndex = Math.min((pageNum + 1) * DEFAULT_PAGE_SIZE, tenantIds.size());
            // subList returns a view of tenantIds, so the list must not be structurally changed
            // while a chunk is processed.
            List<String> subTenantIds = tenantIds.subList(pageNum * DEFAULT_PAGE_SIZE, endIndex);
            updateTenantCpe(subTenantIds, newDataModel);
            pageNum++;
        } while (pageNum * DEFAULT_PAGE_SIZE < tenantIds.size());
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: updateComposedVpnModel {}", JsonUtil.toJson(newDataModel));
        }
    }

    /**
     * For one chunk of tenants, pages through the records returned by qryComposedVpns. The callee
     * reads each record as a leasedline with a tenant ID property, and tenant to CPE relations are
     * added page by page.
     */
    private void updateTenantCpe(List<String> subTenantIds, DataModel newDataModel) throws ServiceException {
        int pageNum = 0;
        while (true) {
            InvQueryData rspData = InvQryUtil.qryComposedVpns(
                    subTenantIds,
                    DEFAULT_PAGE_SIZE,
                    String.valueOf(pageNum * DEFAULT_PAGE_SIZE));
            Map<String, Map<String, List<String>>> existInvs = InvQueryDataUtil.getExistInvs(rspData);
            // Paging ends on an empty page or, below, on a page shorter than 1000 entries.
            if (MapUtils.isEmpty(existInvs)) {
                LOGGER.warn("[CommonInfo]: no leasedline to update.");
                break;
            }

            // 添加不同类型CPE的关系
            updateTenantCpe(rspData, newDataModel);
            if (existInvs.size() < DEFAULT_PAGE_SIZE) {
                LOGGER.warn("[CommonInfo]: no more leasedline.");
                break;
            }
            pageNum++;
        }
    }

    /**
     * 根据电路的CPE关系构建至租户的CPE关系
     *
     * @param rspData 电路及所在CPE的信息
     */
    private void updateTenantCpe(InvQueryData rspData, DataModel newDataModel) throws ServiceException {
        LOGGER.info("[CommonInfo]: updateTenantCpe");
        Map<String, Map<String, List<String>>> leasedlines = InvQueryDataUtil.getExistInvs(rspData);
        List<String> leasedlineIds = new ArrayList<>(leasedlines.keySet());

        // 查询电路关联CPE的原始关系
        List<Map<String, Object>> result = QryInvV1Service.queryGPRelation(LeasedlineResType.LEASEDLINE.getName(),
                leasedlineIds,
                null,
                LeasedlineResType.NE.getName());
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: result {}", JsonUtil.toJson(result));
        }

        // 构造租户至CPE的关系
        for (Map<String, Object> relationItem : result) {
            RelationModel tenantCpe = RelationModel.
                    buildModel(LeasedlineResType.LEASEDLINE, LeasedlineResType.NE, relationItem);
            // A relation is kept only if it has the tenant CPE list type and starts at a
            // leasedline on this page, so its tenant can be looked up below.
            if (tenantCpe == null || !tenantCpe.isRelation(TENANT.CPE_LIST)
                    || !leasedlines.containsKey(tenantCpe.getResInv().getInnerId())) {
                continue;
            }

            // The tenant comes from the leasedline's tenant ID property; a leasedline without one
            // contributes no relation.
            String tenantId = InvQueryDataUtil.getSingleProperty(leasedlines.get(tenantCpe.getResInv().getInnerId()),
                    LEASEDLINE.TENANTID.getValue());
            if (StringUtils.isEmpty(tenantId)) {
                continue;
            }
            // Pairs the tenant's inventory ID with the NE end of the leasedline relation. A CPE
            // reached through several leasedlines of one tenant is added once per leasedline, and
            // any merging is left to DataModel.
            newDataModel.addRelation(new RelationModel(DataModelUtil.generateInventoryID(
                    LeasedlineResType.TENANT, tenantId, tenantId),
                    tenantCpe.getDstResInv(), TENANT.CPE_LIST.getName()));
            LOGGER.info("[CommonInfo]: addRelation tenantCpe {}", JsonUtil.toJson(tenantCpe));
        }
    }

    /**
     * 更新租户信息
     *
     * @param newDataModel 新的属性数据
     * @return 所需要更新的租户
     */
    private List<String> updateTenantsInfo(DataModel newDataModel) throws ServiceException {
        // Only tenants that already have a model in newDataModel are updated.
        List<String> tenantIds = newDataModel.getInvIdByType(LeasedlineResType.TENANT);
        if (CollectionUtils.isEmpty(tenantIds)) {
            LOGGER.warn("[CommonInfo]: no tenant need to update");
            return Collections.emptyList();
        }

        // Properties and counts are set on the existing models in place. The returned list then
        // drives the chunked CPE queries.
        updateTenant(tenantIds, newDataModel);
        updateLeasedlineCount(tenantIds, newDataModel);
        return tenantIds;
    }

    /**
     * 更新所查询到的租户的所有属性信息
     *
     * @param tenantIds 租户ID列表
     * @param newDataModel 更新租户的属性数据（不包含租户的总电路数）
     */
    private void updateTenant(List<String> tenantIds, DataModel newDataModel) throws ServiceException {
        for (String tenantId : tenantIds) {
            InventoryModel tenantModel = newDataModel.getInventory(
                    DataModelUtil.generateInventoryID(LeasedlineResType.TENANT, tenantId, tenantId));
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("[CommonInfo]: tenantId {}, tenantModel {}", tenantId, JsonUtil.toJson(tenantModel));
            }
            // A tenant ID without a model in newDataModel is skipped.
            if (tenantModel == null) {
                continue;
            }

            // Properties come from TenantCacheUtil. A tenant missing from the cache keeps its
            // model without ID, name or description.
            IamRspTenantItem iamTenant = TenantCacheUtil.get(tenantId);
            if (iamTenant != null) {
                tenantModel.addProperty(TENANT.TENANT_ID, iamTenant.getId());
                tenantModel.addProperty(InventorySetting.COMMON.SHOW_NAME, iamTenant.getName());
                tenantModel.addProperty(TENANT.DESCRIPTION, iamTenant.getDescription());
            }
        }
    }

    /**
     * 查询并更新租户所关联电路的数量
     *
     * @param tenantIds 租户ID列表
     * @param newDataModel 更新租户的总电路数
     */
    private void updateLeasedlineCount(List<String> tenantIds, DataModel newDataModel) throws ServiceException {
        // A single relation query covers all tenant IDs at once rather than in chunks of 1000.
        List<Map<String, Object>> result = QryInvV1Service.queryGPRelation(LeasedlineResType.TENANT.getName(),
                tenantIds,
                null,
                LeasedlineResType.LEASEDLINE.getName());
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: relation {}", JsonUtil.toJson(result));
        }
        Map<String, Integer> countMap = new HashMap<>(tenantIds.size());
        // Counts relations of the leasedline ID list type per tenant. For example, T1-L1, T1-L2
        // and T2-L3 give T1 a count of 2 and T2 a count of 1.
        for (Map<String, Object> relationItem : result) {
            RelationModel tenantLeasedline = RelationModel.
                    buildModel(LeasedlineResType.TENANT, LeasedlineResType.LEASEDLINE, relationItem);
            if (tenantLeasedline == null || !tenantLeasedline.isRelation(TENANT.LEASEDLINE_ID_LIST)) {
                continue;
            }
            String tenantId = tenantLeasedline.getResInv().getInnerId();
            if (countMap.containsKey(tenantId)) {
                countMap.put(tenantId, countMap.get(tenantId) + 1);
            } else {
                countMap.put(tenantId, 1);
            }
        }
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: countMap {}", JsonUtil.toJson(countMap));
        }

        // Every tenant with a model gets a count, defaulting to 0. In the example above, a tenant
        // T3 with no matching relation is set to 0 rather than left unchanged.
        for (String tenantId : tenantIds) {
            InventoryModel tenantModel = newDataModel.getInventory(
                    DataModelUtil.generateInventoryID(LeasedlineResType.TENANT, tenantId, tenantId));
            if (tenantModel != null) {
                tenantModel.addProperty(TENANT.LEASEDLINE_TOTAL_COUNT, countMap.getOrDefault(tenantId, 0));
            }
        }
    }
}
