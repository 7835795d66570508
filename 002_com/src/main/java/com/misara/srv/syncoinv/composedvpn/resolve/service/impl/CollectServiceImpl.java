/*
 * Collects, for the given leased lines, their own inventories and the inventories and relations
 * linked to them into one DataModel, and returns it. convertModel runs a fixed chain of fill steps
 * that share that model and a leased-line-to-tenant map. Leased lines and tenants come first. TPs,
 * NEs and connections follow, found by relation queries on the leased-line IDs. Segments are then
 * queried from the collected connections, test subsections from connections and segments, and last
 * come NE-to-TP relations for CPE TPs. Later steps read IDs that earlier steps put into the model,
 * so the order of calls cannot be changed freely.
 */
package com.misara.srv.syncoinv.composedvpn.resolve.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.qryinv.v3.service.QryInvV3Service;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.model.RelationModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.mbbcbb.syncinv.setting.leasedline.TENANT;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.syncoindi.utils.EnvUtils;
import com.misara.srv.syncoinv.composedvpn.resolve.service.inf.CollectService;
import com.misara.srv.syncoinv.utils.DataModelUtil;
import com.misara.srv.syncoinv.utils.qry.InvQryUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 采集专线关联资源如tp、ne、segment、connection
 *
 */
@Service("collectService")
public class CollectServiceImpl implements CollectService {

    private static final Logger LOGGER = LoggerFactory.getLogger(CollectServiceImpl.class);

    /**
     * Page size for fillCpeTps, used both to slice the TP ID list and as the query page size, so
     * one page never asks for more rows than its slice holds. With 7000 TP IDs the slices are
     * [0,3000), [3000,6000) and [6000,7000), giving three queries.
     */
    private static final int DEFAULT_PAGE_SIZE = 3000;

    /**
     * Returns null, not an empty model, when the input map is null or empty, so callers must check
     * for null. The outer map is keyed by leased-line ID and holds that leased line's properties.
     * isWithNeTenant decides whether tenant and CPE inventories are added themselves, and not only
     * as ends of relations.
     */
    @Override
    public DataModel convertModel(Map<String, Map<String, List<String>>> invs, boolean isWithNeTenant) throws
            ServiceException {
        if (MapUtils.isEmpty(invs)) {
            LOGGER.warn("[Warn]: not composedVpn need to delete.");
            return null;
        }
        DataModel deleteDataModel = new DataModel();

        LOGGER.warn("[CommonInfo]: collect leasedline");
        LOGGER.info("[CommonInfo]: invs {}", JsonUtil.toJson(invs));
        // Filled by fillLeasedlines and read by fillConnects to link each connection to its leased
        // line's tenant. It must therefore be filled before fillConnects runs.
        Map<String, String> leasedLineTenantMap = new HashMap<>(invs.size());
        fillLeasedlines(invs, leasedLineTenantMap, deleteDataModel, isWithNeTenant);
        LOGGER.info("[CommonInfo]: {}", JsonUtil.toJson(leasedLineTenantMap));

        // In a cross-domain environment no TPs are collected here.
        if (!EnvUtils.isCrossDomainEnv()) {
            LOGGER.warn("[CommonInfo]: collect tp");
            fillTps(invs.keySet(), deleteDataModel);
        }

        LOGGER.warn("[CommonInfo]: collect ne");
        // Every NE and CPE step works on the same leased-line key set as the leased-line step.
        fillNes(invs.keySet(), deleteDataModel, isWithNeTenant);

        LOGGER.warn("[CommonInfo]: collect connection");
        fillConnects(invs.keySet(), leasedLineTenantMap, deleteDataModel);

        LOGGER.warn("[CommonInfo]: collect segment");
        // Must run after fillConnects, because it queries only the connection IDs that
        // fillConnects put into the model.
        fillSegments(deleteDataModel);

        //跨域环境不处理
        if (!EnvUtils.isCrossDomainEnv()) {
            LOGGER.warn("[CommonInfo]: collect Subsection");
            fillSubsections(deleteDataModel);
        }

        LOGGER.warn("[CommonInfo]: collect CpeTp");
        // Runs last because it reads the TP IDs that fillTps collected into the model.
        fillCpeTps(deleteDataModel);

        LOGGER.info("[CommonInfo]: deleteDataModel {}", JsonUtil.toJson(deleteDataModel));
        return deleteDataModel;
    }

    /**
     * Adds one LEASEDLINE inventory per input key and records each leased line's tenant ID in
     * leasedLineTenantMap. When a tenant exists it also adds a TENANT-to-leased-line relation, and
     * with isWithNeTenant the tenant inventory as well.
     */
    private void fillLeasedlines(Map<String, Map<String, List<String>>> invs, Map<String, String> leasedLineTenantMap,
            DataModel composedVpnModel, boolean isWithNeTenant)
        throws ServiceException {
        for (Map.Entry<String, Map<String, List<String>>> leasedLineEntry : invs.entrySet()) {
            String leasedLineId = leasedLineEntry.getKey();
            //leasedline
            InventoryModel leasedLineModel =
                    DataModelUtil.generateInventoryModel(LeasedlineResType.LEASEDLINE, leasedLineId, leasedLineId);
            composedVpnModel.addInventory(leasedLineModel);
            LOGGER.info("[CommonInfo]: inventory leasedLineModel - {}", JsonUtil.toJson(leasedLineModel));

            //租户
            String tenantId = InvQueryDataUtil.getSingleProperty(leasedLineEntry.getValue(),
                    LEASEDLINE.TENANTID.getValue());
            // A missing tenant is stored as null on purpose. fillConnects tests with
            // StringUtils.isEmpty, so null and empty tenants both skip the tenant-connection
            // relation.
            leasedLineTenantMap.put(leasedLineId, tenantId);

            if (tenantId == null) {
                continue;
            }
            //关联租户
            RelationModel tenantLeasedLine = new RelationModel(
                    DataModelUtil.generateInventoryID(LeasedlineResType.TENANT, tenantId, tenantId),
                    DataModelUtil.generateInventoryID(LeasedlineResType.LEASEDLINE, leasedLineId, leasedLineId),
                    TENANT.LEASEDLINE_ID_LIST.getName());

            composedVpnModel.addRelation(tenantLeasedLine);
            LOGGER.info("[CommonInfo]: relation tenantLeasedLine - {}", JsonUtil.toJson(tenantLeasedLine));
            if (isWithNeTenant) {
                InventoryModel tenantModel =
                        DataModelUtil.generateInventoryModel(LeasedlineResType.TENANT, tenantId, tenantId);
                composedVpnModel.addInventory(tenantModel);
            }

        }
    }

    /**
     * One relation query covers all leased-line IDs, with no paging. Each row that
     * RelationModel.buildModel accepts adds the destination TP as an inventory plus the
     * leased-line-to-TP relation. Rows it rejects (null) are skipped.
     */
    private void fillTps(Collection<String> leasedLineIds, DataModel deleteDataModel) throws ServiceException {
        List<Map<String, Object>> result = QryInvV3Service
                .queryRelation(LeasedlineResType.LEASEDLINE.getName(), new ArrayList<>(leasedLineIds),
                null, LEASEDLINE.TP_LIST.getName(), LeasedlineResType.TP.getValue());

        LOGGER.info("[CommonInfo]: relation {}", JsonUtil.toJson(result));
        for (Map<String, Object> relationItem : result) {
            RelationModel leaseLineTp =
                    RelationModel.buildModel(LeasedlineResType.LEASEDLINE, LeasedlineResType.TP, relationItem);
            LOGGER.info("[CommonInfo]: leaseLineTp {}", JsonUtil.toJson(leaseLineTp));
            if (leaseLineTp == null) {
                continue;
            }
            //TP
            InventoryModel tpModel = new InventoryModel(leaseLineTp.getDstResInv());
            deleteDataModel.addInventory(tpModel);
            LOGGER.info("[CommonInfo]: inv tpModel - {}", JsonUtil.toJson(tpModel));

            //专线-TP
            deleteDataModel.addRelation(leaseLineTp);
            LOGGER.info("[CommonInfo]: relation leaseLineTp - {}", JsonUtil.toJson(leaseLineTp));
        }
    }

    /**
     * The query passes no relation name, so it returns every leased-line-to-NE relation. The loop
     * keeps only NE_LIST and CPE_LIST relations. Plain NEs are added only as relation ends, while
     * CPEs become inventories only when isWithNeTenant is set.
     */
    private void fillNes(Collection<String> leasedLineIds, DataModel deleteDataModel, boolean isWithNeTenant)
        throws ServiceException {
        List<Map<String, Object>> result = QryInvV3Service
                .queryRelation(LeasedlineResType.LEASEDLINE.getName(),
                new ArrayList<>(leasedLineIds),
                null, null, LeasedlineResType.NE.getValue());

        LOGGER.info("[CommonInfo]: relation {}", JsonUtil.toJson(result));
        for (Map<String, Object> relationItem : result) {
            RelationModel leaseLineNe = RelationModel.buildModel(
                    LeasedlineResType.LEASEDLINE, LeasedlineResType.NE, relationItem);
            // && binds tighter than ||, so the row is skipped when it is null or when it is
            // neither an NE_LIST nor a CPE_LIST relation.
            if (leaseLineNe == null || !leaseLineNe.isRelation(LEASEDLINE.NE_LIST) && !leaseLineNe.isRelation(
                    LEASEDLINE.CPE_LIST)) {
                continue;
            }
            //专线-NE
            deleteDataModel.addRelation(leaseLineNe);
            LOGGER.info("[CommonInfo]: relation leaseLineNE - {}", JsonUtil.toJson(leaseLineNe));

            //CPE
            if (leaseLineNe.isRelation(LEASEDLINE.CPE_LIST) && isWithNeTenant) {
                InventoryModel cpeModel = new InventoryModel(leaseLineNe.getDstResInv());
                deleteDataModel.addInventory(cpeModel);
                LOGGER.info("[CommonInfo]: inv cpeModel - {}", JsonUtil.toJson(cpeModel));
            }
        }
    }

    /**
     * Adds each leased-line-to-connection relation and the connection inventory. When the source
     * leased line has a tenant, it also adds a tenant-to-connection relation. The relation's
     * source inner ID is the key into leasedLineTenantMap, matching the leased-line IDs stored by
     * fillLeasedlines.
     */
    private void fillConnects(Collection<String> leasedLineIds, Map<String, String> leasedLineTenantMap,
            DataModel deleteDataModel)
        throws ServiceException {
        List<Map<String, Object>> result = QryInvV3Service
                .queryRelation(LeasedlineResType.LEASEDLINE.getName(),
                new ArrayList<>(leasedLineIds),
                null, LEASEDLINE.CONNECTION_ID_LIST.getName(), LeasedlineResType.CONNECTION.getValue());

        LOGGER.info("[CommonInfo]: relation {}", JsonUtil.toJson(result));
        for (Map<String, Object> relationItem : result) {
            RelationModel leaseLineConnection = RelationModel.buildModel(
                    LeasedlineResType.LEASEDLINE, LeasedlineResType.CONNECTION, relationItem);

            if (leaseLineConnection == null) {
                continue;
            }
            //专线-connection
            deleteDataModel.addRelation(leaseLineConnection);
            LOGGER.info("[CommonInfo]: relation leaseLineConnection - {}", JsonUtil.toJson(leaseLineConnection));

            //租户-connection
            String tenantId = leasedLineTenantMap.get(leaseLineConnection.getResInv().getInnerId());
            // Catches the null tenants stored for leased lines without a tenant, as well as empty
            // strings.
            if (!StringUtils.isEmpty(tenantId)) {
                RelationModel tenantConnect = new RelationModel(
                        DataModelUtil.generateInventoryID(LeasedlineResType.TENANT, tenantId, tenantId),
                        leaseLineConnection.getDstResInv(),
                        TENANT.CONNECTION_ID_LIST.getName());

                deleteDataModel.addRelation(tenantConnect);
                LOGGER.info("[CommonInfo]: relation tenantConnect - {}", JsonUtil.toJson(tenantConnect));
            }

            //connection
            InventoryModel connect = new InventoryModel(leaseLineConnection.getDstResInv());
            deleteDataModel.addInventory(connect);
            LOGGER.info("[CommonInfo]: inv connect - {}", JsonUtil.toJson(connect));
        }
    }

    /**
     * Expands every collected connection into its segments: one connection-to-segment relation and
     * one segment inventory per accepted row. It returns early when no connections were collected,
     * so no query is sent.
     */
    private void fillSegments(DataModel deleteDataModel) throws ServiceException {
        List<String> connectionIds = deleteDataModel.getInvIdByType(LeasedlineResType.CONNECTION);
        if (CollectionUtils.isEmpty(connectionIds)) {
            return;
        }

        List<Map<String, Object>> result = QryInvV3Service
                .queryRelation(LeasedlineResType.CONNECTION.getName(),
                new ArrayList<>(connectionIds),
                null, CONNECTION.SEGMENT_ID_LIST.getName(), LeasedlineResType.SEGMENT.getValue());

        for (Map<String, Object> relationItem : result) {
            RelationModel connectSegment = RelationModel.buildModel(
                    LeasedlineResType.CONNECTION, LeasedlineResType.SEGMENT, relationItem);
            if (connectSegment == null) {
                continue;
            }

            //connection-segment
            deleteDataModel.addRelation(connectSegment);
            LOGGER.info("[CommonInfo]: relation connectSegment - {}", JsonUtil.toJson(connectSegment));

            //segment
            InventoryModel segmentModel = new InventoryModel(connectSegment.getDstResInv());
            deleteDataModel.addInventory(segmentModel);
            LOGGER.info("[CommonInfo]: inv segmentModel - {}", JsonUtil.toJson(segmentModel));
        }
    }

    /**
     * The connection step runs before the segment step. Both read only IDs already in the model,
     * so neither depends on the other's output.
     */
    private void fillSubsections(DataModel deleteDataModel) throws ServiceException {
        //connect-subsection
        fillConnectionSubsections(deleteDataModel);

        //segment-subsection
        fillSegmentSubsections(deleteDataModel);
    }

    /**
     * A test subsection is kept only when its destination inventory has data. Otherwise neither
     * the relation nor the inventory is added, leaving that subsection out of the model.
     */
    private void fillConnectionSubsections(DataModel deleteDataModel) throws ServiceException {
        List<String> connectionIds = deleteDataModel.getInvIdByType(LeasedlineResType.CONNECTION);
        if (CollectionUtils.isEmpty(connectionIds)) {
            return;
        }

        //连接包含的测试段
        List<Map<String, Object>> result = QryInvV3Service
                .queryRelation(LeasedlineResType.CONNECTION.getName(),
                new ArrayList<>(connectionIds), null, CONNECTION.SUBSECTION_ID_LIST.getName(),
                        LeasedlineResType.TESTCASESUBSECTION.getValue());
        // An empty result is logged here; the loop below would otherwise do nothing silently.
        if (CollectionUtils.isEmpty(result)) {
            LOGGER.warn("[Warn]: fillConnectionSubsection result empty");
            return;
        }

        for (Map<String, Object> relationItem : result) {
            RelationModel relationModel = RelationModel.buildModel(LeasedlineResType.CONNECTION,
                    LeasedlineResType.TESTCASESUBSECTION, relationItem);
            if (relationModel == null) {
                continue;
            }

            InventoryModel subsectionModel = new InventoryModel(relationModel.getDstResInv());
            if (subsectionModel.getData() == null) {
                //测试段无数据时跳过，不做删除处理
                continue;
            }

            deleteDataModel.addRelation(relationModel);
            LOGGER.info("[CommonInfo]: relation connectSubsection - {}", JsonUtil.toJson(relationModel));
            deleteDataModel.addInventory(subsectionModel);
            LOGGER.info("[CommonInfo]: inv subsectionModel - {}", JsonUtil.toJson(subsectionModel));
        }
    }

    /**
     * Same rule as fillConnectionSubsections, but it starts from the segment IDs collected by
     * fillSegments, so it finds nothing when no segments were collected.
     */
    private void fillSegmentSubsections(DataModel deleteDataModel) throws ServiceException {
        List<String> segmentIds = deleteDataModel.getInvIdByType(LeasedlineResType.SEGMENT);
        if (CollectionUtils.isEmpty(segmentIds)) {
            return;
        }

        //segment包含的测试段
        List<Map<String, Object>> segmentSubsectionRelations = QryInvV3Service
                .queryRelation(LeasedlineResType.SEGMENT.getName(),
                new ArrayList<>(segmentIds), null, SEGMENT.SUBSECTION_ID_LIST.getName(),
                LeasedlineResType.TESTCASESUBSECTION.getValue());
        if (CollectionUtils.isEmpty(segmentSubsectionRelations)) {
            LOGGER.warn("[Warn]: segmentSubsectionRelations result empty");
            return;
        }

        for (Map<String, Object> relation : segmentSubsectionRelations) {
            RelationModel relationModel = RelationModel.buildModel(LeasedlineResType.SEGMENT,
                    LeasedlineResType.TESTCASESUBSECTION, relation);
            if (relationModel == null) {
                continue;
            }

            InventoryModel subsectionModel = new InventoryModel(relationModel.getDstResInv());
            if (subsectionModel.getData() == null) {
                //测试段无数据时跳过，不做删除处理
                continue;
            }
            deleteDataModel.addRelation(relationModel);
            LOGGER.info("[CommonInfo]: relation segmentSubsection - {}", JsonUtil.toJson(relationModel));
            deleteDataModel.addInventory(subsectionModel);
            LOGGER.info("[CommonInfo]: inv subsectionModel - {}", JsonUtil.toJson(subsectionModel));
        }
    }

    /**
     * Pages through the collected TP IDs and reads each TP's NEID and IS_CPE_TP properties. For
     * every TP flagged as CPE it adds an NE-to-TP relation under NE.TP_ID_LIST. No new inventories
     * are added here.
     */
    private void fillCpeTps(DataModel deleteDataModel) throws ServiceException {
        List<String> tpIds = deleteDataModel.getInvIdByType(LeasedlineResType.TP);
        if (CollectionUtils.isEmpty(tpIds)) {
            return;
        }

        int tpSize = tpIds.size();
        // The loop runs while the page start is below the list size. For 3000 IDs that gives only
        // page 0, and for 3001 IDs pages 0 and 1, with the last slice holding one ID.
        for (int pageNum = 0; pageNum * DEFAULT_PAGE_SIZE < tpSize; pageNum++) {
            int endIndex = Math.min(tpSize, (pageNum + 1) * DEFAULT_PAGE_SIZE);
            InvQueryData rspData = InvQryUtil.qryInvByIds(LeasedlineResType.TP.getValue(),
                    tpIds.subList(pageNum * DEFAULT_PAGE_SIZE, endIndex),
                    Arrays.asList(TP.NEID.getValue(), TP.IS_CPE_TP.getValue()), DEFAULT_PAGE_SIZE, null);

            Map<String, Map<String, List<String>>> invs = InvQueryDataUtil.getExistInvs(rspData);
            for (Map.Entry<String, Map<String, List<String>>> tpEntry : invs.entrySet()) {
                String tpId = tpEntry.getKey();

                String neId = InvQueryDataUtil.getSingleProperty(tpEntry.getValue(), TP.NEID.getValue());
                String cpeMark = InvQueryDataUtil.getSingleProperty(tpEntry.getValue(), TP.IS_CPE_TP.getValue());
                // Only TPs with a non-empty NE ID and an IS_CPE_TP value exactly equal to the TRUE
                // setting pass. A missing flag or any other value skips the TP.
                if (StringUtils.isEmpty(neId) || !InventorySetting.VALUES.TRUE.getValue().equals(cpeMark)) {
                    //只处理有关联neid且isCpeTp为true的TP
                    continue;
                }
                InventoryID neInvId = DataModelUtil.generateInventoryID(LeasedlineResType.NE, neId, neId);
                InventoryID tpInvId = DataModelUtil.generateInventoryID(LeasedlineResType.TP, tpId, tpId);

                // When either ID cannot be built, the TP is logged with a flag showing whether the
                // NE side failed, and skipped instead of adding a partial relation.
                if (neInvId == null || tpInvId == null) {
                    LOGGER.warn("[WARN]: can not get inventoryId for neid={}, tpid={}, isNENull={}.",
                            neId, tpId, neInvId == null);
                    continue;
                }

                RelationModel cpeTp = new RelationModel(neInvId, tpInvId, NE.TP_ID_LIST.getName());
                deleteDataModel.addRelation(cpeTp);
                LOGGER.info("[Commoninfo]: relation connectSegment - {}", JsonUtil.toJson(cpeTp));
            }
            LOGGER.info("[Commoninfo]: collect CpeTps pageNum {}", pageNum + 1);
        }
    }
}
