/*
 * Maps a segment service type and a topology level to a VPN type and a trace scene, and joins
 * segment ids. serviceTypeToL2OrL3 relies on getVpnType to classify the service type first.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;

import org.apache.commons.lang3.StringUtils;

/**
 * 拓扑工具类
 *
 */
public final class TopoUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(TopoUtil.class);

    private TopoUtil() {
    }

    /**
     * 根据拓扑等级和l2vpn/l3vpn，返回对应的场景
     *
     * @param serviceType vpn服务类型
     * @param topoLevel   拓扑等级
     * @return E2E_L2、E2E_L3、SEGMENT_L2、SEGMENT_L3，无法识别时返回 EXCEPTION
     */
    public static TopoConstant.E2eScene serviceTypeToL2OrL3(String serviceType, TopoLevel topoLevel) {
        // DOMAIN is answered before the service type is looked at.
        if (TopoLevel.DOMAIN == topoLevel) {
            LOGGER.warn("topoLevel domain does not need trace.");
            return TopoConstant.E2eScene.EXCEPTION;
        }

        // An unrecognised or null service type yields null, which maps to EXCEPTION.
        TopoConstant.VpnType vpnType = getVpnType(serviceType);
        if (vpnType == null) {
            return TopoConstant.E2eScene.EXCEPTION;
        }

        // CONNECTION selects an E2E scene, and any other non-DOMAIN level, null included, selects
        // a SEGMENT scene. For example, "evpn" with CONNECTION gives E2E_L2.
        switch (vpnType) {
            case L2VPN:
                return TopoLevel.CONNECTION == topoLevel
                        ? TopoConstant.E2eScene.E2E_L2
                        : TopoConstant.E2eScene.SEGMENT_L2;
            case L3VPN:
                return TopoLevel.CONNECTION == topoLevel
                        ? TopoConstant.E2eScene.E2E_L3
                        : TopoConstant.E2eScene.SEGMENT_L3;
            // Covers any other VpnType constant.
            default:
                return TopoConstant.E2eScene.EXCEPTION;
        }
    }

    /**
     * 获取VPN 类型
     *
     * @param serviceType VPN 类型的名称
     * @return VPN 类型，无法识别时返回 null
     */
    public static TopoConstant.VpnType getVpnType(String serviceType) {
        // Names match without regard to case. L2VPN and EVPN map to L2VPN, and L3VPN and VXLAN map
        // to L3VPN. A null serviceType matches none of them.
        if (TopoConstant.SegmentServiceType.L2VPN.getName().equalsIgnoreCase(serviceType)
                || TopoConstant.SegmentServiceType.EVPN.getName().equalsIgnoreCase(serviceType)) {
            return TopoConstant.VpnType.L2VPN;
        } else if (TopoConstant.SegmentServiceType.L3VPN.getName().equalsIgnoreCase(serviceType)
                || TopoConstant.SegmentServiceType.VXLAN.getName().equalsIgnoreCase(serviceType)) {
            return TopoConstant.VpnType.L3VPN;
        }
        return null;
    }

    /**
     * 拼接segment id
     *
     * @param preSegmentId 前一个segmentId
     * @param segmentId    后一个segmentId
     * @return 拼接后的segmentId
     * @throws ServiceException 存在不合法id时抛出异常
     */
    public static String generateSegmentId(String preSegmentId, String segmentId) throws ServiceException {
        if (StringUtils.isEmpty(preSegmentId) || StringUtils.isEmpty(segmentId)) {
            throw new ServiceException("invalid param.");
        }

        // "a" and "b" give "a_b". Two equal ids, "a" and "a", give just "a", so a repeated segment
        // is not doubled.
        return preSegmentId.equals(segmentId) ? segmentId : preSegmentId + "_" + segmentId;
    }

}
