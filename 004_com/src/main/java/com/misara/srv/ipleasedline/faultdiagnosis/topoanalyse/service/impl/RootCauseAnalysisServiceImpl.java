/*
 * Turns a connection's cached topology into a list of ThresholdCrossingData by finding root causes
 * among its faults. analysisRootCause filters the cache, adds domain net-port crossings, gathers
 * fault nodes per FaultType and puts SLA_OVERLIMIT in as the root. processNode then walks the
 * fault-type tree, whose edges come from the parentName and childName of the injected
 * FaultPairService beans. Where the isRelationShip checks succeed, the pair's processResult
 * receives the shared faultNodeMap. Only after the walk does transferAnalysisResult turn the nodes
 * left in that map into results.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.impl;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ThresholdCrossingData;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.FaultType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.model.FaultNodeData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.inf.FaultPairService;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.inf.RootCauseAnalysisService;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.utils.ConnMarkUtils;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.utils.RootCauseAnalysisUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.utils.RouteCausePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RootCauseAnalysisServiceImpl implements RootCauseAnalysisService {
    private static final OssLog LOGGER = OssLogFactory.getLog(RootCauseAnalysisServiceImpl.class);

    /**
     * Spring fills this with every FaultPairService bean keyed by bean name; only the values are
     * used, and they are scanned by parent name.
     */
    @Autowired
    private Map<String, FaultPairService> faultPairServiceMap;

    @Override
    public List<ThresholdCrossingData> analysisRootCause(ConnectionCacheData conCacheData) {
        // Both filters change conCacheData before levelTopo is read, so the rest of the analysis
        // sees their effect.
        ConnMarkUtils.filterMarksByPriority(conCacheData);
        ConnMarkUtils.filterAccessDown(conCacheData);
        Map<TopoLevel, Map<TopoRoute.RouteType, TopoData>> topoMap = conCacheData.getLevelTopo();

        List<ThresholdCrossingData> resultList = new ArrayList<>();
        // Domain crossings are collected before any fault check, so they are returned even when
        // the early exit below finds no fault.
        Map<TopoRoute.RouteType, TopoData> domainTopo = topoMap.get(TopoLevel.DOMAIN);
        if (MapUtils.isNotEmpty(domainTopo)) {
            resultList.addAll(RouteCausePair.getNetPortCrossingData(domainTopo));
        }
        // The connection-level map may be null and is passed on as is. This flag decides both the
        // early exit and whether the root gets a real node.
        boolean isSlaOverLimit = RouteCausePair.isSlaOverLimit(topoMap.get(TopoLevel.CONNECTION));
        Map<FaultType, List<FaultNodeData>> faultNodeMap = RootCauseAnalysisUtil.getFaultNodeDataMap(topoMap);
        if (!RouteCausePair.hasFaults(faultNodeMap) && !isSlaOverLimit) {
            LOGGER.warn("[RootCauseAnalysisServiceImpl]: fault is null");
            return resultList;
        }

        String connectionId = conCacheData.getInvData().getConnectionId();
        // SLA_OVERLIMIT is always the tree root; without a real SLA breach an empty node list
        // is still put in so the walk has a start point and passes through to the children.
        FaultType rootFaultType = FaultType.SLA_OVERLIMIT;
        FaultNodeData rootNodeData = new FaultNodeData();
        if (isSlaOverLimit) {
            rootNodeData.setFaultType(FaultType.SLA_OVERLIMIT);
            rootNodeData.setNodeId(connectionId);
            // The location is the name of the connection-topology link whose entity carries this
            // connection id, or null when none matches.
            rootNodeData.setMoi(getLocationByConnId(topoMap.get(TopoLevel.CONNECTION), connectionId));
            rootNodeData.setAlarmName(FaultType.SLA_OVERLIMIT.name());
            // Wrapped in an ArrayList so the list stored in the map is modifiable, unlike the
            // fixed-size singleton list.
            faultNodeMap.put(rootFaultType, new ArrayList<>(Collections.singletonList(rootNodeData)));
        } else {
            rootNodeData.setFaultType(FaultType.SLA_OVERLIMIT);
            faultNodeMap.put(rootFaultType, new ArrayList<>());
        }
        LOGGER.warn("[RootCauseAnalysisServiceImpl]: Before analyze faultNodeMap = {}", JsonUtil.toJson(faultNodeMap));
        LOGGER.warn("[RootCauseAnalysisServiceImpl]: segmentMap = {}", JsonUtil.toJson(conCacheData.getInvData().getSegmentMap()));
        // The walk changes faultNodeMap in place through processResult, so it must finish before
        // the map is converted below.
        processNode(rootFaultType, faultNodeMap, conCacheData.getInvData());

        LOGGER.warn("[RootCauseAnalysisServiceImpl]: faultNodeMap = {}", JsonUtil.toJson(faultNodeMap));
        transferAnalysisResult(resultList, faultNodeMap);
        return resultList;
    }

    /**
     * Walks the fault-type tree depth first from faultType. A type with no nodes is passed
     * through: its children are visited without any relation check. Recursion ends only at types
     * that no pair service names as parent, so the parent and child names must not form a cycle.
     */
    private void processNode(FaultType faultType, Map<FaultType, List<FaultNodeData>> faultNodeMap, ConnectionInvData invData) {
        LOGGER.warn("[RootCauseAnalysisServiceImpl]: processNode, faultNodeMap = {}", JsonUtil.toJson(faultNodeMap));
        if (CollectionUtils.isEmpty(faultNodeMap.get(faultType))) {
            List<FaultPairService> tempServiceList = getFaultPairServiceByFaultType(faultType);
            for (FaultPairService faultPairService : tempServiceList) {
                FaultType childFaultType = FaultType.getByName(faultPairService.getChildName());
                processNode(childFaultType, faultNodeMap, invData);
            }
            return;
        }
        List<FaultPairService> serviceList = getFaultPairServiceByFaultType(faultType);
        if (CollectionUtils.isEmpty(serviceList)) {
            LOGGER.warn("[RootCauseAnalysisServiceImpl]: ServiceList is null");
            return;
        }
        // Iterates over a copy because processResult receives the live map and may change this
        // type's list while the loop runs.
        List<FaultNodeData> parentDataList = new ArrayList<>(faultNodeMap.get(faultType));
        for (FaultNodeData faultNodeData : parentDataList) {
            for (FaultPairService faultPairService : serviceList) {
                FaultType childFaultType = FaultType.getByName(faultPairService.getChildName());
                // Relation is judged per parent node and per child pair; two parent nodes with
                // three child pairs allow up to six processResult calls.
                boolean result = isRelationShip(faultNodeMap, invData, faultNodeData, faultPairService, childFaultType);
                LOGGER.warn("[RootCauseAnalysis]Root is {}, compute childFaults's result: {}", faultType, result);
                if (result) {
                    faultPairService.processResult(faultNodeMap, faultNodeData);
                }
                // The child subtree is walked whether or not the pair matched, once per parent
                // node and pair, so deeper types are revisited repeatedly.
                processNode(childFaultType, faultNodeMap, invData);
            }
        }
    }

    /**
     * All three checks run before the OR, so each one's calls and logging always happen. They test
     * a direct node relation anywhere below, the pair service's own test, and a chain of related
     * nodes further down.
     */
    private boolean isRelationShip(Map<FaultType, List<FaultNodeData>> faultNodeMap, ConnectionInvData invData,
                                   FaultNodeData faultNodeData, FaultPairService faultPairService, FaultType childFaultType) {
        boolean descents = checkAllDescents(faultNodeMap, faultNodeData, childFaultType);
        boolean sonResult = findSonResult(faultNodeMap, invData, faultNodeData, faultPairService, childFaultType);
        boolean offspring = checkIfRelation(childFaultType, faultNodeData, faultNodeMap, invData);
        return descents || sonResult || offspring;
    }

    /**
     * Reports whether parentNode relates, by RouteCausePair.ifNodeRelation, to a node of
     * childFaultType or of any type below it. A leaf with nodes is answered by a direct match, and
     * an empty type is skipped in favour of its children. The short-circuiting || stops further
     * recursion once a match is found.
     */
    private boolean checkAllDescents(Map<FaultType, List<FaultNodeData>> faultNodeMap, FaultNodeData parentNode, FaultType childFaultType) {
        List<FaultPairService> serviceList = getFaultPairServiceByFaultType(childFaultType);
        List<FaultNodeData> childDataList = faultNodeMap.get(childFaultType);
        if (CollectionUtils.isEmpty(serviceList) && CollectionUtils.isNotEmpty(childDataList)) {
            LOGGER.warn("[RootCauseAnalysisServiceImpl]: ServiceList is null");
            return childDataList.stream().anyMatch(k -> RouteCausePair.ifNodeRelation(parentNode, k));
        }
        boolean result = false;
        if (CollectionUtils.isEmpty(childDataList)) {
            for (FaultPairService service : serviceList) {
                FaultType grandson = FaultType.getByName(service.getChildName());
                result = result || checkAllDescents(faultNodeMap, parentNode, grandson);
            }
            return result;
        }
        for (FaultNodeData childNode : childDataList) {
            if (RouteCausePair.ifNodeRelation(parentNode, childNode)) {
                return true;
            }
            // This descent does not depend on childNode, so it repeats for each child node until
            // something matches.
            for (FaultPairService service : serviceList) {
                FaultType grandson = FaultType.getByName(service.getChildName());
                result = result || checkAllDescents(faultNodeMap, parentNode, grandson);
            }
        }
        return result;
    }

    /**
     * The child type's node list may be null or empty here; it is handed to the pair service
     * together with the parent's id.
     */
    private boolean findSonResult(Map<FaultType, List<FaultNodeData>> faultNodeMap, ConnectionInvData invData,
                                  FaultNodeData faultNodeData, FaultPairService faultPairService, FaultType childFaultType) {
        List<FaultNodeData> childDataList = faultNodeMap.get(childFaultType);
        // power-off children of access-point-down / device-offline nodes are matched by the CPE id
        if (childFaultType == FaultType.DEVICE_POWER_OFF && (faultNodeData.getFaultType() == FaultType.ACCESS_POINT_DOWN || faultNodeData.getFaultType() == FaultType.DEV_OFF_LINE)) {
            return faultPairService.isRelatedFault(faultNodeData.getCpeId(), childDataList, invData);
        }
        return faultPairService.isRelatedFault(faultNodeData.getNodeId(), childDataList, invData);
    }

    /**
     * When faultType has no nodes, the original faultNodeData is tested against each type beneath
     * it, skipping empty levels, and |= evaluates every branch. When it has nodes, faultNodeData
     * plays no part: the result is whether any of those nodes relates further down, through
     * dealDescendants.
     */
    private boolean checkIfRelation(FaultType faultType, FaultNodeData faultNodeData, Map<FaultType, List<FaultNodeData>> faultNodeMap, ConnectionInvData invData) {
        boolean result = false;
        List<FaultNodeData> faultNodeDataList = faultNodeMap.get(faultType);
        if (CollectionUtils.isEmpty(faultNodeDataList)) {
            List<FaultPairService> tempServiceList = getFaultPairServiceByFaultType(faultType);
            for (FaultPairService faultPairService : tempServiceList) {
                FaultType childFaultType = FaultType.getByName(faultPairService.getChildName());
                result |= findSonResult(faultNodeMap, invData, faultNodeData, faultPairService, childFaultType);
                result |= checkIfRelation(childFaultType, faultNodeData, faultNodeMap, invData);
            }
            return result;
        }
        List<FaultPairService> services = getFaultPairServiceByFaultType(faultType);
        if (CollectionUtils.isEmpty(services)) {
            LOGGER.warn("[RootCauseAnalysisServiceImpl]: serviceList is null");
            return false;
        }
        return dealDescendants(faultNodeMap, invData, faultNodeDataList, services);
    }

    /**
     * Returns true at the first node and pair where the service matches or a deeper chain from
     * that node matches. An empty list gives false.
     */
    private boolean dealDescendants(Map<FaultType, List<FaultNodeData>> faultNodeMap, ConnectionInvData invData,
                                    List<FaultNodeData> faultNodeDataList, List<FaultPairService> services) {
        for (FaultNodeData faultNodeData : faultNodeDataList) {
            for (FaultPairService service : services) {
                FaultType childFaultType = FaultType.getByName(service.getChildName());
                boolean oneResult = findSonResult(faultNodeMap, invData, faultNodeData, service, childFaultType);
                if (oneResult || checkIfRelation(childFaultType, faultNodeData, faultNodeMap, invData)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Linear scan matching parentName to the enum name. The returned list is never null: it is
     * empty when no bean names this type as parent, which is what makes a type a leaf.
     */
    private List<FaultPairService> getFaultPairServiceByFaultType(FaultType faultType) {
        List<FaultPairService> resultList = new ArrayList<>();
        for (FaultPairService faultPairService : faultPairServiceMap.values()) {
            if (faultType.name().equals(faultPairService.getParentName())) {
                resultList.add(faultPairService);
            }
        }
        return resultList;
    }

    /**
     * Checks every route's links and returns the first link name whose entity 'connectionId'
     * equals the id. The value is cast to CharSequence, so a non-string value throws
     * ClassCastException.
     */
    private String getLocationByConnId(Map<TopoRoute.RouteType, TopoData> connTopoData, String connectionId) {
        if (connTopoData == null) {
            return null;
        }
        for (TopoData topoData : connTopoData.values()) {
            for (Map.Entry<String, TopoLink> entry : topoData.getLinks().entrySet()) {
                if (StringUtils.equals(connectionId, (CharSequence) entry.getValue().getEntity().get("connectionId"))) {
                    return entry.getValue().getName();
                }
            }
        }
        return null;
    }

    /**
     * Emits one result per distinct alarm name and location within each fault type; the same pair
     * under two types still gives two results.
     */
    private void transferAnalysisResult(List<ThresholdCrossingData> resultList,
                                        Map<FaultType, List<FaultNodeData>> faultNodeMap) {
        for (Map.Entry<FaultType, List<FaultNodeData>> entry : faultNodeMap.entrySet()) {
            if (CollectionUtils.isEmpty(entry.getValue())) {
                continue;
            }
            List<String> filterList = new ArrayList<>(entry.getValue().size());
            for (FaultNodeData faultNodeData : entry.getValue()) {
                // Joining without a separator concatenates and treats null as empty: alarm X at
                // ne1 gives the key Xne1.
                String faults = StringUtils.join(faultNodeData.getAlarmName(), faultNodeData.getMoi());
                if (filterList.contains(faults)) {
                    continue;
                }
                filterList.add(faults);
                ThresholdCrossingData thresholdCrossingdata = new ThresholdCrossingData();
                thresholdCrossingdata.setLocation(faultNodeData.getMoi());
                thresholdCrossingdata.setSuggestion(faultNodeData.getRepairSuggestion());
                thresholdCrossingdata.setReason(faultNodeData.getAlarmName());
                resultList.add(thresholdCrossingdata);
            }
        }
    }
}
