/*
 * Turns the marks left on a connection's layered topology graphs into FaultNodeData records
 * grouped by FaultType. getFaultNodeDataMap sends the DOMAIN level through a deduplicating path,
 * which reads access-point-down marks on the first and last ports plus node marks, descending into
 * breviary sub-topologies. Every other level goes through fillFault, which adds one record per
 * recognised mark on each node, port and link with no deduplication. Trace-type faults get a
 * location built from the link's end node names and a fixed suggestion. getSegmentIds separately
 * resolves node ids to inventory segment instance ids.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoMark;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoPort;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.FaultType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.model.FaultNodeData;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RootCauseAnalysisUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(RootCauseAnalysisUtil.class);

    private static final String TRACE_FAULT_SUGGESTION = "CHECK SERVICE CONFIGRATION OR CONTACT VENDOR ENGINEERS";
    private static final String LSP_TRACE_FAULT_SUGGESTION = "CHECK LSP CONFIGRATION OR CONTACT VENDOR ENGINEERS";

    /**
     * For these fault types the record copies the mark's description, suggestion and moi.
     */
    private static final List<FaultType> ALARM_FAULTS = Arrays.asList(
        FaultType.DEV_OFF_LINE,
        FaultType.DEVICE_POWER_OFF,
        FaultType.SEGMENT_VPN_DOWN,
        FaultType.SERVICE_DOWN,
        FaultType.ACCESS_POINT_DOWN
    );

    /**
     * For these fault types the alarm name is the enum name and the repair text comes from the
     * constants above.
     */
    private static final List<FaultType> TRACE_FAULTS = Arrays.asList(
        FaultType.LSP_TRACE_FAILURE,
        FaultType.PW_TRACE_FAILURE,
        FaultType.PING_FAILURE
    );


    private RootCauseAnalysisUtil() {
    }

    /**
     * 根据拓扑图，输出故障节点信息
     *
     * @param topoMap 层级拓扑图
     * @return faultNodeDataMap
     */
    public static Map<FaultType, List<FaultNodeData>> getFaultNodeDataMap(Map<TopoLevel, Map<TopoRoute.RouteType, TopoData>> topoMap) {
        Map<FaultType, List<FaultNodeData>> resultMap = new HashMap<>();
        for (Map.Entry<TopoLevel, Map<TopoRoute.RouteType, TopoData>> entry : topoMap.entrySet()) {
            if (TopoLevel.DOMAIN.equals(entry.getKey())) {
                dealDomainDownMark(resultMap, entry.getValue());
                continue;
            }
            for (TopoData topoData : entry.getValue().values()) {
                processTopoElement(resultMap, topoData, "node");
                processTopoElement(resultMap, topoData, "port");
                processTopoElement(resultMap, topoData, "link");
            }
        }
        return resultMap;
    }

    /**
     * The type string selects which element map is scanned. Only links pass source and destination
     * ids, so only they can produce a trace location. An unrecognised type adds nothing.
     */
    private static void processTopoElement(Map<FaultType, List<FaultNodeData>> resultMap, TopoData topoData, String type) {
        if ("node".equals(type)) {
            for (TopoNode topoElement : topoData.getNodes().values()) {
                fillFault(resultMap, topoData, topoElement, null, null);
            }
        }

        if ("port".equals(type)) {
            for (TopoPort topoElement : topoData.getPorts().values()) {
                fillFault(resultMap, topoData, topoElement, null, null);
            }
        }

        if ("link".equals(type)) {
            for (TopoLink topoElement : topoData.getLinks().values()) {
                fillFault(resultMap, topoData, topoElement, topoElement.getSrcNodeId(), topoElement.getDstNodeId());
            }
        }
    }

    /**
     * Marks whose type is not a FaultType name are skipped. The node id is SEGMENT_ID, falling
     * back to SEGMENT_KEY. Fault types in neither list get only the node id and type. A non-null
     * mark moi always wins over the trace location set just above it.
     */
    private static void fillFault(
        Map<FaultType, List<FaultNodeData>> resultMap,
        TopoData topoData,
        TopoElement topoElement,
        String srcNodeId,
        String dstNodeId) {
        for (TopoMark topoMark : topoElement.getMarks()) {
            FaultType faultType = FaultType.getByName(topoMark.getMarkType());
            if (faultType == null) {
                continue;
            }
            LOGGER.info("[TopoAnalyzer]Elelement is {}, TopoMark is {}", topoElement.getId(), JsonUtil.toJson(topoMark));
            List<FaultNodeData> faultList = resultMap.computeIfAbsent(faultType, k -> new ArrayList<>());
            FaultNodeData faultNodeData = new FaultNodeData();
            String segmentId = (String) topoElement.getEntity().get(TopoEntityKey.SEGMENT_ID.getValue());
            faultNodeData.setNodeId(segmentId != null ? segmentId : (String) topoElement.getEntity().get(TopoEntityKey.SEGMENT_KEY.getValue()));
            faultNodeData.setFaultType(faultType);
            if (ALARM_FAULTS.contains(faultType)) {
                faultNodeData.setAlarmName(topoMark.getDesc());
                faultNodeData.setRepairSuggestion(topoMark.getSuggestion());
                faultNodeData.setMoi(topoMark.getMoi());
            } else if (TRACE_FAULTS.contains(faultType)) {
                faultNodeData.setAlarmName(faultType.name());
                // For example, a link from a node named PE1 to one named PE2, with a null mark
                // moi, ends with moi "PE1-PE2".
                faultNodeData.setMoi(getTraceLoaction(topoData, srcNodeId, dstNodeId));
                if (FaultType.LSP_TRACE_FAILURE.equals(faultType)) {
                    faultNodeData.setRepairSuggestion(LSP_TRACE_FAULT_SUGGESTION);
                } else {
                    faultNodeData.setRepairSuggestion(TRACE_FAULT_SUGGESTION);
                }
            }
            if (topoMark.getMoi() != null) {
                faultNodeData.setMoi(topoMark.getMoi());
            }
            faultList.add(faultNodeData);
        }
    }

    /**
     * Returns "srcName-dstName" only when both ids resolve to nodes in this topology. Otherwise it
     * returns null.
     */
    private static String getTraceLoaction(TopoData topoData, String srcNodeId, String dstNodeId) {
        String srcNodeName = null;
        String dstNodeName = null;
        if (topoData.getNodes().get(srcNodeId) != null && srcNodeId != null) {
            srcNodeName = topoData.getNodes().get(srcNodeId).getName();
        }
        if (topoData.getNodes().get(dstNodeId) != null && dstNodeId != null) {
            dstNodeName = topoData.getNodes().get(dstNodeId).getName();
        }
        if (srcNodeName != null && dstNodeName != null) {
            return srcNodeName + "-" + dstNodeName;
        }
        return null;
    }

    private static void dealDomainDownMark(Map<FaultType, List<FaultNodeData>> resultMap, Map<TopoRoute.RouteType, TopoData> topoDataMap) {
        LevelTopoUtil.getNotNullElement(topoDataMap)
                .forEach(topoData -> {
                    dealTopoDataAccessDown(resultMap, topoData);
                    deaNeDownMark(resultMap, topoData);
                });
    }

    /**
     * A breviary node is replaced by its sub-topology, so its own marks are not collected, only
     * those of the nodes inside.
     */
    private static void deaNeDownMark(Map<FaultType, List<FaultNodeData>> resultMap, TopoData topoData) {
        LevelTopoUtil.getNotNullElement(topoData.getNodes())
                .forEach(topoNode -> {
                    if (topoNode.isBreviary()) {
                        deaNeDownMark(resultMap, topoNode.getBreviaryTopo());
                    } else {
                        dealSingleDown(resultMap, topoNode);
                    }
                });
    }

    private static void dealSingleDown(Map<FaultType, List<FaultNodeData>> resultMap, TopoNode topoNode) {
        topoNode.getMarks().forEach(topoMark -> fillMarks(resultMap, topoNode, topoMark));
    }

    /**
     * Unlike fillFault, the mark type is not checked here, and each record is added only if no
     * equal record is already listed for that type.
     */
    private static void fillMarks(Map<FaultType, List<FaultNodeData>> resultMap, TopoElement topoElement, TopoMark topoMark) {
        FaultType faultType = FaultType.getByName(topoMark.getMarkType());
        FaultNodeData faultNodeData = generateFaultNodeData(topoMark, faultType, topoElement);
        List<FaultNodeData> faultNodes = resultMap.computeIfAbsent(faultType, k -> new ArrayList<>());
        if (ifNoContains(faultNodeData, faultNodes)) {
            faultNodes.add(faultNodeData);
        }
    }


    private static void dealTopoDataAccessDown(Map<FaultType, List<FaultNodeData>> resultMap, TopoData topoData) {
        List<TopoPort> topoPorts = LevelTopoUtil.getNotNullElement(topoData.getPorts());
        // Only the first and last ports are checked; a topology without ports is skipped.
        if (topoPorts.isEmpty()) {
            return;
        }
        dealPortAccessDown(topoPorts.get(0), resultMap);
        dealPortAccessDown(topoPorts.get(topoPorts.size() - 1), resultMap);
    }

    private static void dealPortAccessDown(TopoPort topoPort, Map<FaultType, List<FaultNodeData>> resultMap) {
        topoPort.getMarks().stream()
            .filter(topoMark -> topoMark.getMarkType().equals(MarkDefine.MarkType.ACCESS_POINT_DOWN.name()))
            .forEach(topoMark -> fillMarks(resultMap, topoPort, topoMark));
    }

    /**
     * The negations reduce to "alarm name equal and moi equal", so this returns true when no
     * listed record matches on both. Records that differ only in node id count as duplicates.
     */
    private static boolean ifNoContains(FaultNodeData faultNodeData, List<FaultNodeData> faultNodes) {
        return faultNodes.stream().noneMatch(faultNode ->
                !(!StringUtils.equals(faultNode.getAlarmName(), faultNodeData.getAlarmName())
                        || !StringUtils.equals(faultNode.getMoi(), faultNodeData.getMoi())
                        || !StringUtils.equals(faultNode.getAlarmName(), faultNodeData.getAlarmName())));
    }

    /**
     * The node id comes from SEGMENT_ID only, with no SEGMENT_KEY fallback, and the NE_ID entity
     * value is stored as the CPE id.
     */
    private static FaultNodeData generateFaultNodeData(TopoMark topoMark, FaultType faultType, TopoElement topoElement) {
        FaultNodeData faultNodeData = new FaultNodeData();
        faultNodeData.setFaultType(faultType);
        faultNodeData.setAlarmName(topoMark.getDesc());
        faultNodeData.setRepairSuggestion(topoMark.getSuggestion());
        faultNodeData.setMoi(topoMark.getMoi());
        faultNodeData.setNodeId((String) topoElement.getEntity().get(TopoEntityKey.SEGMENT_ID.getValue()));
        faultNodeData.setCpeId((String) topoElement.getEntity().get(TopoEntityKey.NE_ID.getValue()));
        return faultNodeData;
    }

    /**
     * 获取Segment Ids
     *
     * @param invData inv数据
     * @param nodeIds 节点ids
     * @return segmentids
     */
    public static List<String> getSegmentIds(ConnectionInvData invData, String[] nodeIds) {
        List<String> segmentIds = new ArrayList<>();
        Arrays.stream(nodeIds).forEach(node ->
            {
                try {
                    segmentIds.add(InvQueryDataUtil.getSingleProperty(invData.getSegmentMap().get(node), "RES_INS_ID"));
                } catch (ServiceException e) {
                    LOGGER.error("[AnalyzerRootCause]Convert Segment Error");
                }
            }
        );
        return segmentIds;
    }
}
