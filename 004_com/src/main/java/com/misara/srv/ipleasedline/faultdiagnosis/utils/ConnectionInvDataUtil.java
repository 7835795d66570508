/*
 * Classifies a connection from its inventory data. getNetworkType walks the segment order map and
 * checks the working layer of the A-end and Z-end work TPs where segments meet. getE2EScene uses
 * that network type first and otherwise compares each segment's service type after mapping it to a
 * scene. Both methods count positions by the map's iteration order, so which segment is first or
 * last comes from that order.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;

import java.util.Map;

/**
 * 清册工具类
 *
 */
public final class ConnectionInvDataUtil {

    /**
     * Working-layer value that makes getNetworkType return OPTION_A when it is found on a TP where
     * two segments meet.
     */
    private static final String LR_ETHERNET = "LR_Ethernet";

    /**
     * 构造函数
     */
    private ConnectionInvDataUtil() {
    }

    /**
     * 获取网络类型 ABC
     * @param connInvData 清单数据
     * @return 网络类型
     * @throws ServiceException 自定义异常
     */
    public static TopoConstant.NetworkType getNetworkType(ConnectionInvData connInvData) throws ServiceException {
        // A null argument is an error here, while getE2EScene maps null input to EXCEPTION
        // instead.
        if (connInvData == null) {
            throw new ServiceException("getNetworkType invalid param.");
        }
        // Position of the current segment in the map's iteration order. The A-end check skips the
        // first segment and the Z-end check skips the last one. Example with three segments:
        // A-ends at positions 1 and 2 and Z-ends at positions 0 and 1 are tested.
        int index = 0;
        Map<String, ConnectionInvData.SegmentOrder> segmentOrderMap = connInvData.getSegmentOrderMap();
        for (Map.Entry<String, ConnectionInvData.SegmentOrder> segmentOrderEntry : segmentOrderMap.entrySet()) {
            String segmentId = segmentOrderEntry.getKey();
            /* a端TPA是LR_Ethernet则为AB方案 */
            String aTpId = connInvData.getSegmentField(segmentId, SEGMENT.A_END_WORK_TP_ID.getValue());
            if (index > 0
                    && LR_ETHERNET.equals(connInvData.getTpFiled(aTpId, TP.WORKING_LAYER.getValue()))) {
                return TopoConstant.NetworkType.OPTION_A;
            }
            /* z端TPA是LR_Ethernet则为AB方案 */
            String zTpId = connInvData.getSegmentField(segmentId, SEGMENT.Z_END_WORK_TP_ID.getValue());
            if (index < segmentOrderMap.size() - 1
                    && LR_ETHERNET.equals(connInvData.getTpFiled(zTpId, TP.WORKING_LAYER.getValue()))) {
                return TopoConstant.NetworkType.OPTION_A;
            }
            index++;
        }
        // Reached when no tested TP has that working layer, which includes an empty segment map.
        return TopoConstant.NetworkType.OPTION_C;
    }

    /**
     * 获取专线业务网络形态
     *
     * @param connInvData 专线网络清单
     * @return 网络形态
     */
    public static TopoConstant.E2eScene getE2EScene(ConnectionInvData connInvData) {
        try {
            if (connInvData == null) {
                return TopoConstant.E2eScene.EXCEPTION;
            }
            // An OPTION_A network is reported as the mixed L2/L3 VLAN scene without looking at any
            // service type.
            if (TopoConstant.NetworkType.OPTION_A.equals(getNetworkType(connInvData))) {
                return TopoConstant.E2eScene.E2E_L2_L3_VLAN;
            }

            // Holds the previous segment's scene, and the first segment whose scene differs ends
            // the loop with E2E_L2_L3. Example: scenes X, X, Y return E2E_L2_L3 at the third
            // segment, while X, X, X returns X.
            TopoConstant.E2eScene lastScene = null;
            Map<String, ConnectionInvData.SegmentOrder> segmentOrderMap = connInvData.getSegmentOrderMap();
            for (Map.Entry<String, ConnectionInvData.SegmentOrder> segmentOrderEntry : segmentOrderMap.entrySet()) {
                String segmentId = segmentOrderEntry.getKey();
                String serviceType = connInvData.getSegmentField(segmentId, SEGMENT.SERVICE_TYPE.getValue());
                TopoConstant.E2eScene scene = TopoUtil.serviceTypeToL2OrL3(serviceType, TopoLevel.CONNECTION);
                if (lastScene != null && !lastScene.equals(scene)) {
                    return TopoConstant.E2eScene.E2E_L2_L3;
                }
                lastScene = scene;
            }
            // Null when the segment map is empty, otherwise the one scene shared by every segment.
            return lastScene;
        } catch (ServiceException e) {
            return TopoConstant.E2eScene.EXCEPTION;
        }
    }
}
