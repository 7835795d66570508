/*
 * Splits one route's topology piece into one piece for each pair of consecutive diagnose nodes.
 * For each pair it searches the route's elements for the next node's NE after the previous match.
 * A match that follows a match becomes a slice of the real elements; otherwise a two-node piece is
 * built with a status inferred from the overall status. The pieces are then marked and put in
 * reverse order for dstToSrc routes.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.setting.LinkDirection;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.model.ConnectivityTopoPieceGenParam;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseNode;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmStatus;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 多segment的拓扑数据生成工具
 **/
public final class MultiSegmentTopoPieceUtil {
    private MultiSegmentTopoPieceUtil() {}

    /**
     * 生成拓扑数据片段（多段）
     *
     * @param topoPiece topoPiece
     * @param diagnoseData diagnoseData
     * @param diagnoseType diagnoseType
     * @param routeType routeType
     * @return 生成多段拓扑片段
     */
    public static List<TopoPiece> generateMultiSegmentTopoPieces(TopoPiece topoPiece, DiagnoseData diagnoseData,
            DiagnoseType diagnoseType, TopoRoute.RouteType routeType) throws ServiceException {
        // Elements and diagnose nodes are both taken for this route type, so element indexes line
        // up with the node walk.
        List<TopoElement> topoElements = TopoMarkGenUtil.getTopoElements(topoPiece, routeType);
        List<DiagnoseNode> diagnoseNodes = TopoMarkGenUtil.getDiagnoseNodes(diagnoseData, routeType);

        // n nodes make n-1 pairs; for example, 4 nodes give 3 pairs. An empty node list gives -1,
        // which ArrayList rejects with IllegalArgumentException.
        int segmentSize = diagnoseNodes.size() - 1;
        List<TopoPiece> pieces = new ArrayList<>(segmentSize);
        // 整体状态
        AlarmStatus totalAlarmStatus = TopoMarkGenUtil.getAlarmStatus(topoPiece);

        // lastFind records whether the previous pair was located, lastIndex is where the next
        // slice starts, and beforeAlarmStatus is the status given to the previous piece.
        boolean lastFind = true;
        int lastIndex = 0;
        // 前一截的状态
        AlarmStatus beforeAlarmStatus = AlarmStatus.NOT_SURE;
        for (int index = 0; index < segmentSize; index++) {
            DiagnoseNode currentNode = diagnoseNodes.get(index);
            DiagnoseNode nextNode = diagnoseNodes.get(index + 1);

            // 本端和对端完全一致时，跳过
            if (StringUtils.equals(currentNode.getSegmentId(), nextNode.getSegmentId())
                    && StringUtils.equals(currentNode.getMasterPoint().getNeNativeId(),
                            nextNode.getMasterPoint().getNeNativeId())) {
                continue;
            }
            // The search starts just past the last match, and a result greater than zero counts as
            // found.
            int endIndex = TopoMarkGenUtil.getNextDiagnoseNodeIndex(topoElements, lastIndex + 1,
                    nextNode.getMasterPoint().getNeNativeId());

            if (endIndex > 0) {
                if (lastFind) {
                    // subList(lastIndex, endIndex + 1) includes both ends, so neighbouring slices
                    // share their boundary node. For example, indexes 2 to 4 take elements 2, 3
                    // and 4.
                    pieces.add(DiagnoseNodeUtil.generateTopoPiece(routeType, diagnoseType,
                            topoElements.subList(lastIndex, endIndex + 1),
                            DiagnoseNodeUtil.generateSegmentKey(routeType, currentNode.getSegmentId(),
                                    nextNode.getSegmentId())));
                    beforeAlarmStatus = AlarmStatus.NORMAL;
                } else {
                    // After an unlocated pair the start position is uncertain, so a synthetic
                    // two-node piece is built instead. It is NORMAL if the overall status is
                    // NORMAL and NOT_SURE otherwise.
                    pieces.add(DiagnoseNodeUtil.generateTopoPiece(
                            new ConnectivityTopoPieceGenParam(routeType, diagnoseType, currentNode, nextNode,
                                    totalAlarmStatus == AlarmStatus.NORMAL ? AlarmStatus.NORMAL
                                            : AlarmStatus.NOT_SURE)));
                    beforeAlarmStatus = AlarmStatus.valueOf(totalAlarmStatus.name());
                }

                // The matched index becomes the start of the next slice.
                lastIndex = endIndex;
                lastFind = true;
            } else {
                // 结果无法确诊时
                AlarmStatus alarmStatus = beforeAlarmStatus == AlarmStatus.NORMAL && lastFind
                        && totalAlarmStatus == AlarmStatus.INTERRUPT ? AlarmStatus.INTERRUPT
                        : totalAlarmStatus == AlarmStatus.NORMAL ? AlarmStatus.NORMAL : AlarmStatus.NOT_SURE;
                beforeAlarmStatus = AlarmStatus.valueOf(alarmStatus.name());
                pieces.add(DiagnoseNodeUtil.generateTopoPiece(
                        new ConnectivityTopoPieceGenParam(routeType, diagnoseType, currentNode, nextNode, alarmStatus)));
                lastFind = false;
            }
        }

        // 添加拓扑标识
        TopoMarkGenUtil.addTopoMark(topoPiece, pieces, diagnoseType, routeType);
        // Marks are added before the reversal, and a dstToSrc route then returns its pieces in
        // reverse order.
        if (routeType.getLinkDirection() == LinkDirection.dstToSrc) {
            Collections.reverse(pieces);
        }

        return pieces;
    }
}
