/*
 * Turns diagnosis task data into topology pieces and manages their direction and failure marks.
 * generateTopoPieces checks the task and returns either the given piece on its own or the
 * multi-segment pieces built from it. The direction helpers return element or diagnose-node lists
 * unchanged for srcToDst and reversed through ReverseUtil for any other direction. addTopoMark
 * copies a failure mark from a whole-route piece onto the first eligible link of the segment
 * pieces, but only while none of them is marked. getNextDiagnoseNodeIndex finds where a given
 * network element appears in an element list.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.ReverseUtil;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.setting.LinkDirection;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseNode;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmStatus;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TopoMarkGenUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(TopoMarkGenUtil.class);

    /**
     * Fewest diagnose nodes a task may have. Exactly this many means a single segment whose piece
     * is used as is; more means the route is split into segments.
     */
    private static final int MIN_NODE_SIZE = 2;

    private TopoMarkGenUtil() {}

    public static List<TopoPiece> generateTopoPieces(DiagnoseTaskData diagnoseTaskData, RouteType routeType,
        TopoPiece topoPiece) throws ServiceException {
        if (diagnoseTaskData == null) {
            LOGGER.error("[FaultDiagnose]: invalid param diagnoseTaskData.");
            throw new ServiceException("generateTopoPieces invalid param diagnoseTaskData.");
        }
        DiagnoseData diagnoseData = diagnoseTaskData.getDiagnoseData();
        DiagnoseType diagnoseType = diagnoseTaskData.getDiagnoseType();
        // A null or one-element node list fails here with a ServiceException, so
        // doGenerateTopoPieces only ever sees two or more nodes.
        if (diagnoseData == null || diagnoseType == null
            || CollectionUtils.isEmpty(diagnoseData.getDiagnoseNodes())
            || diagnoseData.getDiagnoseNodes().size() < MIN_NODE_SIZE) {
            LOGGER.error("[FaultDiagnose]: invalid params. diagnoseData {} diagnoseType {}", diagnoseData,
                diagnoseType);
            throw new ServiceException("generateTopoPiece invalid diagnoseTaskData");
        }
        return doGenerateTopoPieces(diagnoseData, diagnoseType, topoPiece, routeType);
    }

    private static List<TopoPiece> doGenerateTopoPieces(DiagnoseData diagnoseData, DiagnoseType diagnoseType,
        TopoPiece topoPiece, RouteType routeType) throws ServiceException {
        List<TopoPiece> pieces;
        // With exactly two nodes the input piece is returned unchanged inside an immutable
        // singleton list, so callers must not add to or remove from the result.
        if (diagnoseData.getDiagnoseNodes().size() == MIN_NODE_SIZE) {
            pieces = Collections.singletonList(topoPiece);
        } else {
            LOGGER.warn("[FaultDiagnose]: generateMultiSegmentTopoPieces diagnoseType {}, routeType {}", diagnoseType,
                routeType);
            // The JSON dumps are built only when info logging is on, so the serialization is
            // skipped otherwise.
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("[FaultDiagnose]: topoPiece {} diagnoseData {}", JsonUtil.toJson(topoPiece),
                    JsonUtil.toJson(diagnoseData));
            }
            pieces = MultiSegmentTopoPieceUtil.generateMultiSegmentTopoPieces(topoPiece, diagnoseData, diagnoseType,
                routeType);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("[FaultDiagnose]: pieces {}", JsonUtil.toJson(pieces));
            }
        }
        return pieces;
    }

    public static AlarmStatus getAlarmStatus(TopoPiece topoPiece) {
        // The result is stored as an AlarmStatus constant name. A missing or empty value maps to
        // NOT_SURE, while any other string must match a constant exactly or valueOf throws
        // IllegalArgumentException.
        String status = (String) topoPiece.getEntity().get(TopoEntityKey.DIAGNOSE_RESULT.getValue());
        return StringUtils.isEmpty(status) ? AlarmStatus.NOT_SURE : AlarmStatus.valueOf(status);
    }

    public static List<TopoElement> getTopoElements(TopoPiece topoPiece, RouteType routeType) {
        // For srcToDst the piece's own list is returned, so changes made by the caller affect the
        // piece; any other direction goes through ReverseUtil.getReversedList.
        if (routeType.getLinkDirection() == LinkDirection.srcToDst) {
            return topoPiece.getTopoElements();
        }
        return ReverseUtil.getReversedList(topoPiece.getTopoElements());
    }

    public static List<DiagnoseNode> getDiagnoseNodes(DiagnoseData diagnoseData, RouteType routeType) {
        // Applies the same direction rule as getTopoElements, this time to the diagnose nodes.
        if (routeType.getLinkDirection() == LinkDirection.srcToDst) {
            return diagnoseData.getDiagnoseNodes();
        }
        return ReverseUtil.getReversedList(diagnoseData.getDiagnoseNodes());
    }

    public static void addTopoMark(TopoPiece topoPiece, List<TopoPiece> pieces, DiagnoseType diagnoseType,
        RouteType routeType) {
        // Copies a mark only when the source piece has one and no segment piece does. Repeated
        // calls therefore never add a second mark, and at most one link across all the pieces gets
        // marked.
        if (hasMark(topoPiece) && !pieces.stream().anyMatch(TopoMarkGenUtil::hasMark)) {
            addTopoMark(pieces, diagnoseType, routeType);
        }
    }

    private static void addTopoMark(List<TopoPiece> pieces, DiagnoseType diagnoseType, RouteType routeType) {
        // Pieces are tried in list order and the loop stops at the first piece that gets a mark.
        // For example, if piece 0 holds only links whose two end nodes are the same, the first
        // eligible link of piece 1 is marked.
        for (TopoPiece piece : pieces) {
            if (addTopoMark(piece, diagnoseType, routeType)) {
                break;
            }
        }
    }

    //返回true表示已标记，false表示未标记
    private static boolean addTopoMark(TopoPiece piece, DiagnoseType diagnoseType, RouteType routeType) {
        boolean marked = false;
        // dstToSrc scans from the last element backwards, and other directions scan from the
        // first. Either way, only the first link found whose end node ids differ is marked, and
        // the scan then stops.
        if (routeType.getLinkDirection() == LinkDirection.dstToSrc) {
            for (int index = piece.getTopoElements().size() - 1; index > -1; index--) {
                TopoElement topoElement = piece.getTopoElements().get(index);
                if (topoElement instanceof TopoLink && isNotSrcDstSame((TopoLink) topoElement)) {
                    TracertResolveResultUtil.addLinkMarkByDiagnoseType((TopoLink) topoElement, diagnoseType);
                    marked = true;
                    break;
                }
            }
        } else {
            for (TopoElement topoElement : piece.getTopoElements()) {
                if (topoElement instanceof TopoLink && isNotSrcDstSame((TopoLink) topoElement)) {
                    TracertResolveResultUtil.addLinkMarkByDiagnoseType((TopoLink) topoElement, diagnoseType);
                    marked = true;
                    break;
                }
            }
        }
        return marked;
    }

    private static boolean isNotSrcDstSame(TopoLink topoLink) {
        // StringUtils.equals is null-safe. Two null ids count as equal, so such a link is skipped,
        // while a single null id differs from any non-null id.
        return !StringUtils.equals(topoLink.getSrcNodeId(), topoLink.getDstNodeId());
    }

    private static boolean hasMark(TopoPiece topoPiece) {
        // A null piece has no mark; otherwise the piece counts as marked when any element has a
        // non-empty mark list.
        return topoPiece != null && topoPiece.getTopoElements().stream()
            .anyMatch(topoElement -> CollectionUtils.isNotEmpty(topoElement.getMarks()));
    }

    public static int getNextDiagnoseNodeIndex(List<TopoElement> topoElements, int fromIndex, String nextNeNativeId) {
        int nextNodeIndex = -1;
        // The search starts at fromIndex inclusive, which must not be negative. It returns the
        // index of the first TopoNode whose NE_NATIVE_ID equals nextNeNativeId, or -1 if there is
        // none or fromIndex is past the end.
        for (int index = fromIndex; index < topoElements.size(); index++) {
            if (topoElements.get(index) instanceof TopoNode && StringUtils
                .equals((CharSequence) topoElements.get(index).getEntity().get(TopoEntityKey.NE_NATIVE_ID.getValue()),
                    nextNeNativeId)) {
                nextNodeIndex = index;
                break;
            }
        }
        return nextNodeIndex;
    }
}
