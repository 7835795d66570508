/*
 * Static, stateless helpers that turn composed VPN brief views into other models and validate
 * inputs for the sync flow. generateLeasedLineInv builds a leased-line InventoryModel from the
 * view, the tenant cache and an autograph of the view's JSON. It then calls
 * fillSlaFromAdditionalInfo to add SLA configuration and derived thresholds. convertModel maps a
 * view onto a ComposedVpn, including basic info and access points. checkParams, getTenantId and
 * isServiceInOtnTrail supply the checks and fallbacks used around these conversions.
 */
package com.huawei.misara.srv.syncoinv.platinumservice.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVPNBriefView;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.huawei.clouddragon.analyzeradapterservice.model.VPNBasicInfoDTO;
import com.huawei.clouddragon.analyzeradapterservice.model.VpnBasicInfo;
import com.huawei.misara.srv.syncoinv.platinumservice.model.SLAPolicyModel;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryunioninv.model.QUnionInvResponse;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.syncoinv.settings.SyncTask;
import com.misara.srv.syncoinv.utils.AutographUtil;
import com.misara.srv.syncoinv.utils.InvRelModelUtil;
import com.misara.srv.syncoinv.utils.cache.TenantCacheUtil;

import java.util.List;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * leased-line utility.
 *
 */
public final class ComposedVpnBriefUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(ComposedVpnBriefUtil.class);

    private static final String OTN_DOMAIN_TYPE = "otn";
    private static final String SLA_PAMAMETERS = "SLA Parameters";
    /**
     * Fraction of each configured SLA value that is stored as its threshold in
     * fillSlaFromAdditionalInfo.
     */
    private static final double THRESHOLD_RATIO = 0.8;
    /**
     * Key read from each result row in isServiceInOtnTrail.
     */
    private static final String RES_ID = "resId";

    private ComposedVpnBriefUtil() {

    }

    /**
     * generate inventoryModel from composedVPNBriefView.
     *
     * @param taskId task id
     * @param tenantId 租户id
     * @param composedVPNBriefView composedVPNBriefView
     * @param composedVpnVersion version used for the autograph
     * @return InventoryModel inventory model
     * @throws ServiceException ServiceException
     */
    public static InventoryModel generateLeasedLineInv(String taskId, String tenantId,
            ComposedVPNBriefView composedVPNBriefView, String composedVpnVersion) throws ServiceException {

        // The view id serves as the inventory key, the source resource id and the composed VPN id
        // alike. This lets InvDistributeService find the record later by composed VPN id.
        // getVpnBasicInfo must return non-null here, since it is dereferenced several times below.
        InventoryModel leasedLine = new InventoryModel(LeasedlineResType.LEASEDLINE, composedVPNBriefView.getId());
        InvRelModelUtil.addDefaultProperty(leasedLine);
        // Every record built here is tagged with the otn domain type, whatever the view contains.
        leasedLine.addProperty(InventorySetting.COMMON.DOMAIN_TYPE, OTN_DOMAIN_TYPE);

        leasedLine.addProperty(InventorySetting.COMMON.DSRCRESID, composedVPNBriefView.getId());
        leasedLine.addProperty(InventorySetting.COMMON.SHOW_NAME, composedVPNBriefView.getName());
        leasedLine.addProperty(LEASEDLINE.DESCRIPTION, composedVPNBriefView.getDescription());

        // The tenant is stored as a reference to a TENANT inventory, and its display name is
        // resolved separately from TenantCacheUtil.
        leasedLine.addProperty(LEASEDLINE.TENANTID, new InventoryID(LeasedlineResType.TENANT, tenantId));

        leasedLine.addProperty(LEASEDLINE.TENANT_NAME, TenantCacheUtil.getTenantName(tenantId));
        leasedLine.addProperty(LEASEDLINE.TASK_ID, taskId);
        leasedLine.addProperty(LEASEDLINE.MANAGEMENT_STATUS, composedVPNBriefView.getVpnBasicInfo().getAdminStatus());
        leasedLine.addProperty(LEASEDLINE.OPT_STATUS, composedVPNBriefView.getOperStatus());

        leasedLine.addProperty(LEASEDLINE.TOPO_TYPE, composedVPNBriefView.getVpnBasicInfo().getTopology());
        // Computed from the same JSON and version inputs that Distribution compares against. With
        // the same version argument, an unchanged view produces a stored autograph that is classed
        // as unchanged on a later sync.
        leasedLine.addProperty(LEASEDLINE.AUTOGRAPH, AutographUtil
                .getAutograph(JsonUtil.toJson(composedVPNBriefView), composedVpnVersion));

        leasedLine.addProperty(LEASEDLINE.COMPOSEDVPN_ID, composedVPNBriefView.getId());
        leasedLine.addProperty(LEASEDLINE.SERVICE_TYPE, composedVPNBriefView.getVpnBasicInfo().getServiceType());

        leasedLine.addProperty(LEASEDLINE.SERVICE_DETAIL_TYPE, composedVPNBriefView.getVpnBasicInfo()
                .getServiceDetailType());

        // Runs last, and adds SLA properties only when the view carries a matching additional info
        // entry.
        ComposedVpnBriefUtil.fillSlaFromAdditionalInfo(leasedLine, composedVPNBriefView);
        return leasedLine;
    }

    /**
     * get tenantId from composedVPNBriefView.
     *
     * @param composedVPNBriefView composedVPNBriefView
     * @return String tenantId
     */
    public static String getTenantId(ComposedVPNBriefView composedVPNBriefView) {
        // A null view, or a null or empty tenant id, falls back to the fixed tenant name Carrier.
        if (composedVPNBriefView == null || StringUtils.isEmpty(composedVPNBriefView.getTenantId())) {
            return "Carrier";
        } else {
            return composedVPNBriefView.getTenantId();
        }
    }

    /**
     * convert Model from composedVpnBriefView.
     *
     * @param composedVPNBriefView composedVPNBriefView
     * @return ComposedVPN ComposedVPN
     */
    public static ComposedVpn convertModel(ComposedVPNBriefView composedVPNBriefView) {
        // Copies the scalar fields directly. The two helpers below log and skip when basic info or
        // access points are missing, so the result may carry only the scalars.
        ComposedVpn composedVpn = new ComposedVpn();

        composedVpn.setUuid(composedVPNBriefView.getId());
        composedVpn.setBusinessTypeId(composedVPNBriefView.getBusinessTypeID());
        composedVpn.setName(composedVPNBriefView.getName());
        composedVpn.setDescription(composedVPNBriefView.getDescription());
        composedVpn.setTenantId(composedVPNBriefView.getTenantId());
        composedVpn.setOperStatus(composedVPNBriefView.getOperStatus());
        fillVpnBasicInfo(composedVPNBriefView, composedVpn);
        fillAccessPointList(composedVPNBriefView, composedVpn);
        return composedVpn;
    }

    private static void fillVpnBasicInfo(ComposedVPNBriefView composedVPNBriefView, ComposedVpn composedVpn) {
        if (composedVPNBriefView.getVpnBasicInfo() == null) {
            LOGGER.error("Empty vpnBasicInfo from composedVPNBriefView!");
            return;
        }
        VPNBasicInfoDTO vpnBasicInfoDTO = composedVPNBriefView.getVpnBasicInfo();
        // Writes into the VpnBasicInfo already held by the new ComposedVpn instead of creating
        // one.
        VpnBasicInfo vpnBasicInfo = composedVpn.getVpnBasicInfo();
        vpnBasicInfo.setAdminStatus(vpnBasicInfoDTO.getAdminStatus());
        vpnBasicInfo.setTopology(vpnBasicInfoDTO.getTopology());
        vpnBasicInfo.setServiceType(vpnBasicInfoDTO.getServiceType());
        vpnBasicInfo.setServiceDetailType(vpnBasicInfoDTO.getServiceDetailType());
    }

    private static void fillAccessPointList(ComposedVPNBriefView composedVPNBriefView, ComposedVpn composedVpn) {
        if (CollectionUtils.isEmpty(composedVPNBriefView.getAccessPointList())) {
            LOGGER.error("Empty AccessPointList from composedVPNBriefView!");
            return;
        }
        // Appends one Tp per brief access point in list order, copying only the id, name and NE
        // id.
        List<Tp> accessPointList = composedVpn.getAccessPointList();
        composedVPNBriefView.getAccessPointList().stream().forEach(tpBriefView -> {
            Tp accessPoint = new Tp();
            accessPoint.setId(tpBriefView.getId());
            accessPoint.setName(tpBriefView.getName());
            accessPoint.setNeId(tpBriefView.getNeID());
            accessPointList.add(accessPoint);
        });
    }

    /**
     * get 带宽、可用性阈值.
     *
     * @param leasedLine leasedline db inventory
     * @param composedVpn composedVpn
     */
    public static void fillSlaFromAdditionalInfo(@NonNull InventoryModel leasedLine, ComposedVPNBriefView composedVpn) {
        // Uses any one additionalInfo whose name contains SLA Parameters; if none matches, no SLA
        // property is added. Raw configured values are stored first, then thresholds at 0.8 times
        // them. Example: bandwidth usage 100 and availability "99.5" give thresholds 80.0 and
        // 79.6. getAdditionalInfo must be non-null, and Lombok's generated check rejects a null
        // leasedLine with a NullPointerException.
        composedVpn.getAdditionalInfo().stream()
                .filter(additionalInfo -> additionalInfo.getName().contains(SLA_PAMAMETERS))
                .findAny().ifPresent(additionalInfo -> {
                    SLAPolicyModel slaPolicyModel = JsonUtil
                            .fromJson(additionalInfo.getValue(), SLAPolicyModel.class);
                    leasedLine.addProperty(LEASEDLINE.LEVEL, slaPolicyModel.getSlaPolicyLevel());
                    leasedLine.addProperty(LEASEDLINE.GUARANTEED_BANDWIDTH_CONFIG,
                            slaPolicyModel.getBandwidthUsageThreshold());
                    leasedLine.addProperty(LEASEDLINE.LINK_AVALIABILITY_CONFIG,
                            slaPolicyModel.getAvailabilityThreshold());
                    leasedLine.addProperty(LEASEDLINE.DELAY_CONFIG,
                            slaPolicyModel.getLatencyThreshold());
                    // 阈值按配置值的比例计算
                    leasedLine.addProperty(LEASEDLINE.GUARANTEED_BANDWIDTH_THRESHOLD,
                            slaPolicyModel.getBandwidthUsageThreshold() * THRESHOLD_RATIO);
                    // Availability arrives as a string, unlike bandwidth, so it is parsed before
                    // scaling. A non-numeric value makes Double.parseDouble throw
                    // NumberFormatException out of this method.
                    leasedLine.addProperty(LEASEDLINE.LINK_AVALIABILITY_THRESHOLD,
                            Double.parseDouble(slaPolicyModel.getAvailabilityThreshold()) * THRESHOLD_RATIO);
                });
    }

    /**
     * check params validation.
     *
     * @param taskId task identifier
     * @param taskType SyncTask, 全量 or 新增
     * @param composedVPNBriefViewList service brief view refered as base
     * @return  if params are empty then return true
     * @throws ServiceException ServiceException
     */
    public static boolean checkParams(String taskId, SyncTask taskType,
            List<ComposedVPNBriefView> composedVPNBriefViewList) throws ServiceException {
        // A null or empty taskId, a null list or a null taskType raises an error. An empty list is
        // not an error and returns true, meaning there is nothing to process.
        if (StringUtils.isEmpty(taskId) || composedVPNBriefViewList == null || taskType == null) {
            LOGGER.error("[Error]: invalid params.");
            throw new ServiceException("invalid params");
        }

        return composedVPNBriefViewList.isEmpty();
    }

    /**
     * check whether the query result can be not less than segVpns included in composedVPNBriefView.
     *
     * @param composedVPNBriefView composedVPNBriefView
     * @param invRsp segVpn query response
     * @return boolean whether all segVpns are found
     */
    public static boolean isServiceInOtnTrail(ComposedVPNBriefView composedVPNBriefView, QUnionInvResponse invRsp) {
        // A view without segment VPN ids never counts as found, so the result is false rather than
        // vacuously true.
        if (CollectionUtils.isEmpty(composedVPNBriefView.getSegVpnIds())) {
            LOGGER.error("SegVPNID of {} is empty!", JsonUtil.toJson(composedVPNBriefView));
            return false;
        }
        // Every response row must carry resId, since its value is converted with toString.
        List<String> resIdList = invRsp.getObjList().parallelStream()
                .map(obj -> obj.get(RES_ID))
                .map(Object::toString).collect(Collectors.toList());
        boolean result = true;
        // Returns true only if every segment VPN id appears among the queried ids, and extra ids
        // in the response are ignored. Example: segVpnIds [s1, s2] with resIds [s1, s2, s3] gives
        // true, while resIds [s1] gives false once s2 is checked.
        for (String segVPNId : composedVPNBriefView.getSegVpnIds()) {
            if (!resIdList.contains(segVPNId)) {
                result = false;
                break;
            }
        }
        return result;
    }
}
