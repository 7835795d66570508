/*
 * Stamps shared keys onto a topology piece and on each of its elements, and reads one back.
 * addAzType marks the first element as the A end and the last as the Z end. addSegmentKey and
 * addPwRouteKey write one value into every non-null element's entity and into the piece's own
 * entity. getDiagnoseType reads back the enum name that addSegmentKey stores. A null piece, or one
 * with no elements, is left unchanged.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.utils;

import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseNode;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnosePoint;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 拓扑分片工具类
 *
 */
public final class TopoPieceUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(TopoPieceUtil.class);

    private TopoPieceUtil() {
    }

    /**
     * 将首个元素标记为 A 端，最后一个元素标记为 Z 端
     *
     * @param topoPiece 拓扑分片
     */
    public static void addAzType(TopoPiece topoPiece) {
        if (topoPiece == null || CollectionUtils.isEmpty(topoPiece.getTopoElements())) {
            return;
        }
        // With a single element, the A_END tag is written first and then overwritten with Z_END by
        // the next statement.
        topoPiece.getTopoElements()
                .get(0)
                .getEntity()
                .put(TopoEntityKey.AZ_TYPE.getValue(), ConnectionInvData.AzType.A_END.name());
        topoPiece.getTopoElements()
                .get(topoPiece.getTopoElements().size() - 1)
                .getEntity()
                .put(TopoEntityKey.AZ_TYPE.getValue(), ConnectionInvData.AzType.Z_END.name());
    }

    /**
     * 添加 segment 原始 key，使软总线调用时，判断该 segment 是否被测试。
     *
     * @param topoPiece    拓扑数据包,singleTopoSegment 或 cpe pe 设备数据
     * @param segmentKey   SegmentStart.getName()值
     * @param diagnoseType 诊断类型，可为空
     */
    public static void addSegmentKey(TopoPiece topoPiece, String segmentKey, DiagnoseType diagnoseType) {
        if (topoPiece == null || CollectionUtils.isEmpty(topoPiece.getTopoElements())) {
            return;
        }

        // Null elements are skipped. The piece's own entity also gets the key, so it can be
        // checked at piece level.
        for (TopoElement topoElement : topoPiece.getTopoElements()) {
            if (topoElement == null) {
                continue;
            }
            topoElement.getEntity().put(TopoEntityKey.SEGMENT_KEY.getValue(), segmentKey);
        }
        topoPiece.getEntity().put(TopoEntityKey.SEGMENT_KEY.getValue(), segmentKey);
        // A null diagnose type leaves any existing DIAGNOSE_TYPE entry in place.
        if (diagnoseType != null) {
            topoPiece.getEntity().put(TopoEntityKey.DIAGNOSE_TYPE.getValue(), diagnoseType.name());
        }

    }

    /**
     * 获取 topoPiece 中的 诊断类型
     *
     * @param topoPiece 拓扑分片
     * @return 诊断类型
     */
    public static DiagnoseType getDiagnoseType(TopoPiece topoPiece) {
        // Null is returned for a missing piece, an empty entity, a missing or empty value, or an
        // unknown name. The cast expects the String that addSegmentKey writes.
        if (topoPiece == null || MapUtils.isEmpty(topoPiece.getEntity())) {
            return null;
        }
        String diagnoseType = (String) topoPiece.getEntity().get(TopoEntityKey.DIAGNOSE_TYPE.getValue());
        if (StringUtils.isEmpty(diagnoseType)) {
            return null;
        }

        // valueOf matches names exactly, including case. Its IllegalArgumentException for an
        // unknown name is logged and turned into null.
        try {
            return DiagnoseType.valueOf(diagnoseType);
        } catch (IllegalArgumentException e) {
            LOGGER.warn(String.format("diagnoseType %s", diagnoseType), e);
            return null;
        }
    }

    /**
     * 设置 PW 路由的 key，格式为 源端 native_id_宿端 native_id
     *
     * @param topoPiece       拓扑分片
     * @param routeType       路由类型
     * @param srcDiagnoseNode 源端点
     * @param dstDiagnoseNode 宿端点
     */
    public static void addPwRouteKey(TopoPiece topoPiece, TopoRoute.RouteType routeType, DiagnoseNode srcDiagnoseNode,
                                     DiagnoseNode dstDiagnoseNode) {
        if (topoPiece == null || CollectionUtils.isEmpty(topoPiece.getTopoElements())) {
            return;
        }
        // The key is built once before the loop, and join treats null parts as empty. Native ids
        // "ne1" and "ne2" give "ne1_ne2", while a null source gives "_ne2".
        String pwRouteKey = StringUtils.join(getNeNativeId(routeType, srcDiagnoseNode), "_",
                getNeNativeId(routeType, dstDiagnoseNode));
        for (TopoElement topoElement : topoPiece.getTopoElements()) {
            if (topoElement == null) {
                continue;
            }
            topoElement.getEntity().put(TopoEntityKey.PW_ROUTE_KEY.getValue(), pwRouteKey);
        }
        topoPiece.getEntity().put(TopoEntityKey.PW_ROUTE_KEY.getValue(), pwRouteKey);
    }

    /**
     * Uses the master point's NE native id. The backup point's id is used instead only for PRO_AZ
     * routes whose backup point exists with a non-null native id. For example, PRO_AZ with master
     * "m1" and backup "b1" yields "b1", while any other route type yields "m1". The master point
     * must be non-null.
     */
    private static String getNeNativeId(TopoRoute.RouteType routeType, DiagnoseNode srcDiagnoseNode) {
        String neNativeId = srcDiagnoseNode.getMasterPoint().getNeNativeId();
        if (TopoRoute.RouteType.PRO_AZ == routeType && Optional.ofNullable(srcDiagnoseNode.getBackupPoint())
                .map(DiagnosePoint::getNeNativeId)
                .isPresent()) {
            // 保护路由且存在保护端点时，使用保护端点的网元 native_id
            neNativeId = srcDiagnoseNode.getBackupPoint().getNeNativeId();
        }
        return neNativeId;
    }

}
