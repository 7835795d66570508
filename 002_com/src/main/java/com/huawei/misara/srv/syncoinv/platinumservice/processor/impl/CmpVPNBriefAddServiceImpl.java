/*
 * Turns composed VPN brief views into one DataModel of inventories and relations. resolve reads
 * the composed VPN version property and processes the views in parallel. For each view,
 * resolveCmpVpnBriefInfo adds a tenant, a leased line and a tenant-to-leased-line relation.
 * generateConnAndRel then adds, for each segment, a connection, leased-line-to-CPE relations, and
 * leased-line and tenant relations to that connection. Each view's model is merged into a shared
 * DataModel. Failures are logged and skipped per view, per segment or per CPE.
 */
package com.huawei.misara.srv.syncoinv.platinumservice.processor.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVPNBriefView;
import com.huawei.misara.srv.syncoinv.platinumservice.model.ClientTrail;
import com.huawei.misara.srv.syncoinv.platinumservice.processor.inf.CmpVPNBriefResolveService;
import com.huawei.misara.srv.syncoinv.platinumservice.utils.ComposedVpnBriefUtil;
import com.huawei.misara.srv.syncoinv.platinumservice.utils.InvQueryUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.model.RelationModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TENANT;
import com.misara.srv.syncoindi.service.PropertyConfigurer;
import com.misara.srv.syncoinv.settings.SyncTask;
import com.misara.srv.syncoinv.utils.DataModelUtil;
import com.misara.srv.syncoinv.utils.InvRelModelUtil;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * add/update
 *
 *
 */
@Service("cmpVPNBriefAddService")
public class CmpVPNBriefAddServiceImpl implements CmpVPNBriefResolveService {
    private static final Logger LOGGER = LoggerFactory.getLogger(CmpVPNBriefAddServiceImpl.class);
    /**
     * Domain type passed to DataModelUtil.generateTenant for each tenant created here.
     */
    private static final String OTN_DOMAIN_TYPE = "otn";
    @Autowired
    protected PropertyConfigurer propertyConfigurer;

    /**
     * Builds the model for one view in its own DataModel. On a ServiceException it returns null,
     * so resolve drops everything already built for that view, not just the failing part.
     */
    private static DataModel resolveCmpVpnBriefInfo(String taskId, ComposedVPNBriefView composedVPNBriefView,
            String composedVpnVersion) {
        try {
            DataModel dataModel = new DataModel();
            // The same tenant ID is used for the tenant inventory and for each relation to the
            // leased line and its connections.
            String tenantId = ComposedVpnBriefUtil.getTenantId(composedVPNBriefView);
            // 创建租户
            InventoryModel tenant = DataModelUtil.generateTenant(tenantId, OTN_DOMAIN_TYPE);
            dataModel.addInventory(tenant);
            LOGGER.info("[CommonInfo]: inv tenant - {}", JsonUtil.toJson(tenant));

            // 创建租户下的leasedline
            InventoryModel leasedLine = ComposedVpnBriefUtil.generateLeasedLineInv(taskId, tenantId,
                    composedVPNBriefView, composedVpnVersion);
            dataModel.addInventory(leasedLine);

            LOGGER.info("[CommonInfo]: LeasedLine Inv - {}", JsonUtil.toJson(leasedLine));
            // Links the tenant to the leased line. The leased line is keyed by the view's id and
            // stored under the tenant's leased-line id list attribute.
            RelationModel tenantLeasedLine = new RelationModel(LeasedlineResType.TENANT, tenantId,
                    LeasedlineResType.LEASEDLINE, composedVPNBriefView.getId(),
                    TENANT.LEASEDLINE_ID_LIST.getName());
            dataModel.addRelation(tenantLeasedLine);
            LOGGER.info("[CommonInfo]: relation tenantLeasedLine - {}", JsonUtil.toJson(tenantLeasedLine));

            // 创建租户下的connection
            generateConnAndRel(composedVPNBriefView, dataModel, tenantId);
            return dataModel;
        } catch (ServiceException e) {
            LOGGER.error("[Error]: composedVpn {} {} resolve failed. {}", composedVPNBriefView.getId(),
                    composedVPNBriefView.getName(), e.getMessage());
            return null;
        }
    }

    /**
     * The connection is keyed by segmentId, and the same value is used as its source resource ID.
     * Client-trail values are read with String.valueOf, so a missing key becomes the text "null"
     * rather than a missing property.
     */
    private static InventoryModel generateConnectionInv(ComposedVPNBriefView composedVPNBriefView, String segmentId,
            Map<String, Object> clientTrailInv) {
        InventoryModel connection = new InventoryModel(LeasedlineResType.CONNECTION, segmentId);
        InvRelModelUtil.addDefaultProperty(connection);

        connection.addProperty(InventorySetting.COMMON.DOMAIN_TYPE,
                String.valueOf(clientTrailInv.get(ClientTrail.DOMAINTYPE.getName())));
        connection.addProperty(InventorySetting.COMMON.SHOW_NAME,
                String.valueOf(clientTrailInv.get(ClientTrail.SHOWNAME.getName())));
        connection.addProperty(InventorySetting.COMMON.DSRCRESID, segmentId);
        // The leased-line reference is an InventoryID built from the view id. This matches the key
        // used for the leased-line inventory and its relations.
        connection.addProperty(CONNECTION.LEASEDLINEID,
                new InventoryID(LeasedlineResType.LEASEDLINE, composedVPNBriefView.getId()));
        connection.addProperty(CONNECTION.LEASEDLINE_NAME, composedVPNBriefView.getName());
        // 上面是connection的部分基础属性
        // 下面是约定中的connection需要维护的特殊的属性
        connection.addProperty(CONNECTION.A_END_DEV_TP_ID,
                String.valueOf(clientTrailInv.get(ClientTrail.ALOGICTTP.getName())));
        connection.addProperty(CONNECTION.Z_END_DEV_TP_ID,
                String.valueOf(clientTrailInv.get(ClientTrail.ZLOGICTTP.getName())));
        connection.addProperty(CONNECTION.A_END_DEV_NAME,
                String.valueOf(clientTrailInv.get(ClientTrail.ADEVNAME.getName())));
        connection.addProperty(CONNECTION.Z_END_DEV_NAME,
                String.valueOf(clientTrailInv.get(ClientTrail.ZDEVNAME.getName())));
        connection.addProperty(CONNECTION.A_END_DEV_TP_NAME,
                String.valueOf(clientTrailInv.get(ClientTrail.APORTNAME.getName())));
        connection.addProperty(CONNECTION.Z_END_DEV_TP_NAME,
                String.valueOf(clientTrailInv.get(ClientTrail.ZPORTNAME.getName())));
        // The service type comes from the view's basic info, not from the client trail map.
        connection.addProperty(CONNECTION.SERVICE_TYPE, composedVPNBriefView.getVpnBasicInfo().getServiceType());
        return connection;
    }

    /**
     * For each segment VPN id, this queries the segment's client trail and derives the CPE ids
     * from it. If the query or any later step for a segment throws a ServiceException, only that
     * segment is skipped. The view's tenant and leased line stay in the model.
     */
    private static void generateConnAndRel(ComposedVPNBriefView composedVPNBriefView, DataModel dataModel,
            String tenantId) {
        composedVPNBriefView.getSegVpnIds().stream().forEach(segmentId -> {
            try {
                Map<String, Object> clientTrailInv = InvQueryUtil.getClientTrailInv(segmentId);
                List<String> cpeOuterIdList = InvQueryUtil.getCpeOuterIdFromClientTrail(clientTrailInv);
                // 创建leasedline和cpe之间的关系
                cpeOuterIdList.stream().forEach(cpeId -> {
                    try {
                        RelationModel leasedlineCpe = new RelationModel(LeasedlineResType.LEASEDLINE,
                                composedVPNBriefView.getId(), LeasedlineResType.NE, cpeId,
                                LEASEDLINE.CPE_LIST.getName());
                        dataModel.addRelation(leasedlineCpe);
                    } catch (ServiceException e1) {
                        LOGGER.error("[Error]: get leasedline-cpe relation failed. {}", e1.getMessage());
                    }
                });
                // 创建connection
                InventoryModel connection = generateConnectionInv(composedVPNBriefView, segmentId, clientTrailInv);
                dataModel.addInventory(connection);

                RelationModel leasedLineConnect = new RelationModel(LeasedlineResType.LEASEDLINE,
                        composedVPNBriefView.getId(), LeasedlineResType.CONNECTION, segmentId,
                        LEASEDLINE.CONNECTION_ID_LIST.getName());
                dataModel.addRelation(leasedLineConnect);
                LOGGER.info("[CommonInfo]: relation leasedLineConnect - {}", JsonUtil.toJson(leasedLineConnect));

                // 提前存一下tenant connection
                RelationModel tenantConnect = new RelationModel(LeasedlineResType.TENANT, tenantId,
                        LeasedlineResType.CONNECTION, segmentId, TENANT.CONNECTION_ID_LIST.getName());
                dataModel.addRelation(tenantConnect);
                LOGGER.info("[CommonInfo]: relation tenantConnect - {}", JsonUtil.toJson(tenantConnect));
            } catch (ServiceException e) {
                LOGGER.error("[Error]: get connection {} inv failed. {}", segmentId, e.getMessage());
            }
        });
    }

    /**
     * The version property is read once and shared by every view. Because views run in a parallel
     * stream, the order in which their models are merged is not fixed. Null per-view results are
     * skipped, and a failing addModel is only logged as a warning.
     */
    @Override
    public DataModel resolve(String taskId, SyncTask taskType, List<ComposedVPNBriefView> composedVPNBriefViewList)
            throws ServiceException {
        String composedVpnVersion = propertyConfigurer
                .getProperty(PropertyConfigurer.PropertyKey.COMPOSE_VPN_VERSION.getValue());
        DataModel dataModel = new DataModel();
        composedVPNBriefViewList.parallelStream().forEach(composedVPNBriefView -> {
            // 创建租户、leasedLine、connection及leasedline关联cpe、leasedline关联connection，租户关联connection
            DataModel addedModel = resolveCmpVpnBriefInfo(taskId, composedVPNBriefView, composedVpnVersion);
            if (addedModel != null) {
                try {
                    dataModel.addModel(addedModel);
                } catch (ServiceException e) {
                    LOGGER.warn("[Error]: addModel failed.", e);
                }
            }
        });
        return dataModel;
    }
}
