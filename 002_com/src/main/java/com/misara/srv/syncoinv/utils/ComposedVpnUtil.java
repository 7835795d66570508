/*
 * Turns composed VPNs into leased-line inventory data and decides which VPNs take part in
 * synchronization. generateLeasedLine fills a LEASEDLINE InventoryModel from the VPN. It looks up
 * the tenant name in the tenant cache and derives the domain type from the business type id. It
 * stamps an autograph computed from the VPN's JSON and a version string, so a change to either
 * yields a different autograph. isComposedVpnNeedToSync filters VPNs by service type and
 * technology, and reports false when classification fails.
 */
package com.misara.srv.syncoinv.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.misara.srv.syncoinv.settings.OtnLeasedlineType;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.syncoinv.utils.cache.TenantCacheUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ComposedVpnUtil
 */
public final class ComposedVpnUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(ComposedVpnUtil.class);

    private ComposedVpnUtil() {

    }

    /**
     * getTenantId
     *
     * @param composedVpn composedVpn
     * @return tenantId
     */
    public static String getTenantId(ComposedVpn composedVpn) {
        // A null VPN and an empty tenant id both fall back to the literal "Carrier"; for example,
        // tenantId "" gives "Carrier".
        if ((composedVpn == null) || StringUtils.isEmpty(composedVpn.getTenantId())) {
            return "Carrier";
        }
        return composedVpn.getTenantId();
    }

    /**
     * 把ComposedVpn集合转成Map
     *
     * @param composedVpns composedVpns
     * @return Map<String, ComposedVpn>
     */
    public static Map<String, ComposedVpn> listToMap(Collection<ComposedVpn> composedVpns) throws ServiceException {
        if (composedVpns == null) {
            throw new ServiceException("composedVpns is null.");
        }
        Map<String, ComposedVpn> vpnMap = new HashMap<>(composedVpns.size());
        for (ComposedVpn composedVpn : composedVpns) {
            // Null entries and entries without a uuid are skipped silently rather than rejected. A
            // repeated uuid keeps the last VPN.
            if ((composedVpn == null) || StringUtils.isEmpty(composedVpn.getUuid())) {
                continue;
            }
            vpnMap.put(composedVpn.getUuid(), composedVpn);
        }
        return vpnMap;
    }

    /**
     * 校验ComposedVpn
     *
     * @param composedVpn composedVpn 
     */
    public static void checkComposedVpn(@NonNull ComposedVpn composedVpn) throws ServiceException {
        // A VPN passes only if all four parts are present. For a null argument, Lombok's @NonNull
        // throws before this check is reached.
        if ((composedVpn.getVpnBasicInfo() == null)
                || CollectionUtils.isEmpty(composedVpn.getSegVpnList())
                || CollectionUtils.isEmpty(composedVpn.getAccessPointList())
                || StringUtils.isEmpty(composedVpn.getBusinessTypeId())) {
            throw new ServiceException("invalid composedVpn");
        }
    }

    /**
     * generateLeasedLine
     *
     * @return InventoryModel
     */
    public static InventoryModel generateLeasedLine(String taskId, @NonNull String tenantId,
                                                    @NonNull ComposedVpn composedVpn,
                                                    String composedVpnVersion) throws ServiceException {
        // This guard is needed because the basic info is dereferenced below for admin status,
        // topology, service type and detail type.
        if (composedVpn.getVpnBasicInfo() == null) {
            throw new ServiceException("generateLeasedLine invalid composedVpn.");
        }
        // The VPN uuid serves as the resource id and is repeated as DSRCRESID and COMPOSEDVPN_ID.
        InventoryModel leasedLine = new InventoryModel(LeasedlineResType.LEASEDLINE, composedVpn.getUuid());
        InvRelModelUtil.addDefaultProperty(leasedLine);
        leasedLine.addProperty(InventorySetting.COMMON.DOMAIN_TYPE,
                DomainTypeUtil.getDomainType(composedVpn.getBusinessTypeId()));
        leasedLine.addProperty(InventorySetting.COMMON.DSRCRESID, composedVpn.getUuid());
        leasedLine.addProperty(InventorySetting.COMMON.SHOW_NAME, composedVpn.getName());
        leasedLine.addProperty(LEASEDLINE.DESCRIPTION, composedVpn.getDescription());
        // The tenant is stored as a TENANT inventory id built from the same tenantId, which links
        // the line to the tenant model.
        leasedLine.addProperty(LEASEDLINE.TENANTID,
            new InventoryID(LeasedlineResType.TENANT, tenantId));
        leasedLine.addProperty(LEASEDLINE.TENANT_NAME, TenantCacheUtil.getTenantName(tenantId));
        // taskID放到生成leasedline的地方
        leasedLine.addProperty(LEASEDLINE.TASK_ID, taskId);
        leasedLine.addProperty(LEASEDLINE.CREATE_TIME, composedVpn.getCreateTime());
        leasedLine.addProperty(LEASEDLINE.UPDATE_TIME, composedVpn.getUpdateTime());
        leasedLine.addProperty(LEASEDLINE.MANAGEMENT_STATUS,
                composedVpn.getVpnBasicInfo().getAdminStatus());
        leasedLine.addProperty(LEASEDLINE.OPT_STATUS, composedVpn.getOperStatus());
        leasedLine.addProperty(LEASEDLINE.TOPO_TYPE, composedVpn.getVpnBasicInfo().getTopology());
        // Business id and business name both take the description value.
        leasedLine.addProperty(LEASEDLINE.BUSINESSID, composedVpn.getDescription());
        leasedLine.addProperty(LEASEDLINE.BUSINESS_NAME, composedVpn.getDescription());
        // The value is the uppercase SHA-256 hex of the whole VPN's JSON followed by
        // composedVpnVersion. A change in either the serialized VPN or the version yields a
        // different autograph.
        leasedLine.addProperty(LEASEDLINE.AUTOGRAPH,
                AutographUtil.getAutograph(JsonUtil.toJson(composedVpn), composedVpnVersion));
        leasedLine.addProperty(LEASEDLINE.COMPOSEDVPN_ID, composedVpn.getUuid());
        leasedLine.addProperty(LEASEDLINE.SERVICE_TYPE, composedVpn.getVpnBasicInfo().getServiceType());
        leasedLine.addProperty(LEASEDLINE.SERVICE_DETAIL_TYPE,
                composedVpn.getVpnBasicInfo().getServiceDetailType());
        // The SLA fill runs last and is keyed on the business type id.
        InvRelModelUtil.fillSla(leasedLine, composedVpn.getBusinessTypeId());
        return leasedLine;
    }

    /**
     * 判断composedVpn是否需要同步
     *
     * @param composedVpn composedvpn
     * @return 是否需要同步
     */
    public static boolean isComposedVpnNeedToSync(ComposedVpn composedVpn) {
        try {
            // Returns true for the service types l3vpn or l2vpn, compared case-insensitively,
            // without calling the type lookup. Otherwise it is true when the service type and
            // technology map to CLIENT or to EOO. If that lookup throws a ServiceException, the
            // VPN is logged as JSON and reported as not needing sync.
            return "l3vpn".equalsIgnoreCase(composedVpn.getVpnBasicInfo().getServiceType()) ||
                    "l2vpn".equalsIgnoreCase(composedVpn.getVpnBasicInfo().getServiceType()) ||
                    OtnLeasedlineType.CLIENT == OtnLeasedlineType.getLeasedlineType(
                            composedVpn.getVpnBasicInfo().getServiceType(), composedVpn.getVpnBasicInfo().getTechnology()
                    ) || OtnLeasedlineType.EOO == OtnLeasedlineType.getLeasedlineType(
                            composedVpn.getVpnBasicInfo().getServiceType(), composedVpn.getVpnBasicInfo().getTechnology()
            );
        } catch (ServiceException e) {
            LOGGER.error("Invalid type of composedvpn: {}, exception: {}", JsonUtil.toJson(composedVpn), e.getMessage());
            return false;
        }
    }
}
