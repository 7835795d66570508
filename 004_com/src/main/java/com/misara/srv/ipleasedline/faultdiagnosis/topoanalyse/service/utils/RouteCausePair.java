/*
 * Gathers port threshold marks from per-route topologies into a deduplicated list of crossing
 * records with handling suggestions, and offers independent checks used during fault analysis.
 * getNetPortCrossingData walks each route's topology and each breviary node's nested topology,
 * passing every port mark to fillMark, which checks ifContains against the list built so far. The
 * remaining public methods test whether two fault nodes are related by their ids, whether any
 * fault list is non-empty, and whether any link carries alarm status.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.utils;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ThresholdCrossingData;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoMark;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmStatus;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.FaultType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.model.FaultNodeData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.impl.RootCauseAnalysisServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class RouteCausePair {

    /**
     * Log entries are written under the RootCauseAnalysisServiceImpl logger name, not this class.
     */
    private static final OssLog LOGGER = OssLogFactory.getLog(RootCauseAnalysisServiceImpl.class);

    private static final String NET_PORT_TRAFFIC_OVERLOAD_SUGGESTION = "EXPANSION";

    private static final String NET_PORT_POWER_OVERLOAD_SUGGESTION = "CHECK DEVICE OPTICAL MODULE";

    private static final String NET_PORT_CRC_OVERLOAD_SUGGESTION = "CHECK DEVICE";

    private RouteCausePair() {

    }

    /**
     * A domain topology's own ports are read before its breviary nodes' nested topologies, so when
     * a mark appears twice the first one reached is kept; only one level of nesting is searched.
     */
    public static List<ThresholdCrossingData> getNetPortCrossingData(Map<TopoRoute.RouteType, TopoData> domainTopo) {
        List<ThresholdCrossingData> thresholdCrossingDatas = new ArrayList<>();
        domainTopo.values().forEach(topoData ->
        {
            fillTopoThresholdMarks(thresholdCrossingDatas, topoData);
            topoData.getNodes().values().stream().filter(TopoElement::isBreviary).forEach(topoNode ->
                    fillTopoThresholdMarks(thresholdCrossingDatas, topoNode.getBreviaryTopo()));
        });
        return thresholdCrossingDatas;
    }

    private static void fillTopoThresholdMarks(List<ThresholdCrossingData> thresholdCrossingDatas, TopoData topoData) {
        topoData.getPorts().values()
                .forEach(topoPort -> topoPort.getMarks()
                        .forEach((topoMark -> fillMark(thresholdCrossingDatas, topoMark))));
    }

    /**
     * Builds a record with the mark's moi as location and its mark type as reason, but keeps it
     * only for traffic, CRC or optical overload marks, each with its own suggestion; any other
     * type is dropped without logging.
     */
    private static void fillMark(List<ThresholdCrossingData> thresholdCrossingDatas, TopoMark topoMark) {
        if (ifContains(thresholdCrossingDatas, topoMark)) {
            LOGGER.warn("[TopoAnalyzer]Already has this mark {}", JsonUtil.toJson(topoMark));
            return;
        }
        ThresholdCrossingData netPortBlock = new ThresholdCrossingData();
        netPortBlock.setLocation(topoMark.getMoi());
        netPortBlock.setReason(topoMark.getMarkType());
        if (topoMark.getMarkType().equals(MarkDefine.MarkType.PORT_TRAFFIC_OVERLOAD.name())) {
            netPortBlock.setSuggestion(RouteCausePair.NET_PORT_TRAFFIC_OVERLOAD_SUGGESTION);
            thresholdCrossingDatas.add(netPortBlock);
        } else if (topoMark.getMarkType().equals(MarkDefine.MarkType.PORT_CRC_OVERLOAD.name())) {
            netPortBlock.setSuggestion(RouteCausePair.NET_PORT_CRC_OVERLOAD_SUGGESTION);
            thresholdCrossingDatas.add(netPortBlock);
        } else if (topoMark.getMarkType().equals(MarkDefine.MarkType.PORT_OPTICAL_OVERLOAD.name())) {
            netPortBlock.setSuggestion(RouteCausePair.NET_PORT_POWER_OVERLOAD_SUGGESTION);
            thresholdCrossingDatas.add(netPortBlock);
        }
    }

    /**
     * Compares only the text after the first "::" plus the exact mark type, so "ne1::port3" and
     * "ne2::port3" with the same type count as duplicates.
     */
    private static boolean ifContains(List<ThresholdCrossingData> thresholdCrossingDatas, TopoMark topoMark) {
        return thresholdCrossingDatas.stream()
                .anyMatch(thresholdCrossingData -> StringUtils.equals(
                        StringUtils.substringAfter(thresholdCrossingData.getLocation(), "::"),
                        StringUtils.substringAfter(topoMark.getMoi(), "::")) &&
                        StringUtils.equals(topoMark.getMarkType(), thresholdCrossingData.getReason()));
    }

    /**
     * When the parent's cpe id is set, only cpe ids are compared; otherwise both node ids must
     * exist and the child's first one or two underscore-separated parts must all occur somewhere
     * in the parent's parts.
     */
    public static boolean ifNodeRelation(FaultNodeData parentNode, FaultNodeData childNode) {
        if (parentNode.getCpeId() != null) {
            return StringUtils.equals(parentNode.getCpeId(), childNode.getCpeId());
        }
        String childId = childNode.getNodeId();
        String parentId = parentNode.getNodeId();
        if (parentId == null || childId == null) {
            return false;
        }
        // Example: parent "A_B_C" and child "B_A" give three and two parts; the child is not
        // longer and both B and A appear in the parent, so the result is true whatever the order.
        String[] parentIds = parentId.split("_");
        String[] childIds = childId.split("_");
        // A child with more parts than the parent is never related.
        if (parentIds.length < childIds.length) {
            return false;
        }
        // 如果是隧道路径节点，对端与near节点都要相同
        if (Arrays.asList(FaultType.LSP_TRACE_FAILURE, FaultType.PW_TRACE_FAILURE).contains(childNode.getFaultType())) {
            // For LSP and PW trace failures the part counts must match, so child "A_B" cannot
            // relate to parent "A_B_C".
            if (parentIds.length != childIds.length) {
                return false;
            }
        }
        if (childIds.length == 1) {
            return Arrays.asList(parentIds).contains(childIds[0]);
        }
        // Child parts beyond the second are not compared.
        return Arrays.asList(parentIds).contains(childIds[0]) && Arrays.asList(parentIds).contains(childIds[1]);
    }

    /**
     * True when at least one fault type maps to a non-empty list; an empty map gives false.
     */
    public static boolean hasFaults(Map<FaultType, List<FaultNodeData>> faultNodeMap) {
        return faultNodeMap.values().stream().anyMatch(CollectionUtils::isNotEmpty);
    }

    /**
     * A null map gives false; otherwise the result is true once any link in any route's topology
     * has the ALARM status value.
     */
    public static boolean isSlaOverLimit(Map<TopoRoute.RouteType, TopoData> connTopoData) {
        if (connTopoData == null) {
            return false;
        }
        boolean isSlaOverLimit = false;
        for (TopoData topoData : connTopoData.values()) {
            for (Map.Entry<String, TopoLink> entry : topoData.getLinks().entrySet()) {
                if (AlarmStatus.ALARM.getValue().equals(entry.getValue().getStatus())) {
                    isSlaOverLimit = true;
                }
            }
        }
        return isSlaOverLimit;
    }
}
