/*
 * Builds the CONNECTION inventory records that join an up tp and a down tp of a composed VPN.
 * generateConnectId forms the connection key from the VPN id and both tp ids. generateConnect uses
 * that key as both the resource id and DSRCRESID, and links the connection to its LEASEDLINE by
 * the VPN uuid. It also records the segment order, the bandwidth in each direction, and both end
 * devices and tps, taking device names from the NE cache.
 */
package com.misara.srv.syncoinv.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.model.MultiInventoryID;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.syncoinv.common.model.ManagedNE;
import com.misara.srv.syncoinv.utils.cache.NeTpCacheUtil;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;

/**
 * ConnectionUtil
 */
public final class ConnectionUtil {

    private static final String JOIN_SYMBOL = "_";

    private ConnectionUtil() {

    }

    /**
     * 根据上下行tp生成connect dsrcResId
     *
     * @param upTp upTp
     * @param downTp downTp
     * @param composedVpnId composedVpnId
     * @return connectDsrcId
     */
    public static String generateConnectId(@NonNull Tp upTp, @NonNull Tp downTp,
                                           @NonNull String composedVpnId) throws ServiceException {
        // Empty tp ids are rejected, since they would leave empty parts in the id.
        if (StringUtils.isEmpty(upTp.getId()) || StringUtils.isEmpty(downTp.getId())) {
            throw new ServiceException("invalid tps");
        }
        // Example: VPN "v1", up tp "a" and down tp "b" give "v1_a_b". Order matters, so swapping
        // up and down gives a different id.
        return new StringBuilder(composedVpnId).append(JOIN_SYMBOL).append(upTp.getId())
                .append(JOIN_SYMBOL).append(downTp.getId()).toString();
    }
    /**
     * generateConnect
     *
     * @return InventoryModel
     */
    public static InventoryModel generateConnect(@NonNull String connectId, @NonNull Tp upTp,
                                                 @NonNull Tp downTP, @NonNull MultiInventoryID segmentIds,
                                                 @NonNull ComposedVpn composedVpn) throws ServiceException {
        // Both qos configs are dereferenced for the bandwidth values below, so a missing one
        // aborts before any model is built.
        if ((upTp.getQosConfig() == null) ||
            (downTP.getQosConfig() == null)) {
            throw new ServiceException("generateConnect invalid tp qosconfig.");
        }
        InventoryModel connect = new InventoryModel(LeasedlineResType.CONNECTION, connectId);
        InvRelModelUtil.addDefaultProperty(connect);
        connect.addProperty(InventorySetting.COMMON.DOMAIN_TYPE,
                DomainTypeUtil.getDomainType(composedVpn.getBusinessTypeId()));
        connect.addProperty(InventorySetting.COMMON.SHOW_NAME, composedVpn.getName());
        connect.addProperty(InventorySetting.COMMON.DSRCRESID, connectId);
        connect.addProperty(CONNECTION.LEASEDLINEID,
            new InventoryID(LeasedlineResType.LEASEDLINE,
                composedVpn.getUuid()));
        connect.addProperty(CONNECTION.LEASEDLINE_NAME, composedVpn.getName());
        connect.addProperty(CONNECTION.CREATE_TIME, composedVpn.getCreateTime());
        connect.addProperty(CONNECTION.UPDATE_TIME, composedVpn.getUpdateTime());
        // The segment ids are stored as given, in the order the caller supplied.
        connect.addProperty(CONNECTION.SEGMENT_ORDER, segmentIds);
        connect.addProperty(CONNECTION.UP_BANDWIDTH, upTp.getQosConfig().getQosBandWidth());
        connect.addProperty(CONNECTION.DOWN_BANDWIDTH, downTP.getQosConfig().getQosBandWidth());
        // Throughout, the up tp is the A end and the down tp is the Z end. Device ids come from
        // NeInvUtil, using each tp's NE id.
        connect.addProperty(CONNECTION.A_END_DEV_ID, NeInvUtil.getNeInvId(upTp.getNeId()));
        connect.addProperty(CONNECTION.A_END_DEV_TP_ID,
            new InventoryID(LeasedlineResType.TP, upTp.getId()));
        connect.addProperty(CONNECTION.Z_END_DEV_ID, NeInvUtil.getNeInvId(downTP.getNeId()));
        connect.addProperty(CONNECTION.Z_END_DEV_TP_ID,
            new InventoryID(LeasedlineResType.TP, downTP.getId()));
        // A device missing from the NE cache gives an empty name rather than failing the build.
        ManagedNE aEndDev = NeTpCacheUtil.getCacheNe(upTp.getNeId());
        connect.addProperty(CONNECTION.A_END_DEV_NAME, null == aEndDev ? "" : aEndDev.getName());
        connect.addProperty(CONNECTION.A_END_DEV_TP_NAME, upTp.getName());
        ManagedNE zEndDev = NeTpCacheUtil.getCacheNe(downTP.getNeId());
        connect.addProperty(CONNECTION.Z_END_DEV_NAME, null == zEndDev ? "" : zEndDev.getName());
        connect.addProperty(CONNECTION.Z_END_DEV_TP_NAME, downTP.getName());
        connect.addProperty(CONNECTION.SERVICE_TYPE, composedVpn.getVpnBasicInfo().getServiceType());
        return connect;
    }
}
