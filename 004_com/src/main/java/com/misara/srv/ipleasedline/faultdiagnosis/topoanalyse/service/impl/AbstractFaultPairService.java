/*
 * Base class for rules that decide whether a fault of one type, the parent, explains faults of
 * another type, the child. Each rule instance holds the parent and child fault type names and a
 * line type, all set through setters. Subclasses implement isRelatedFault and begin by calling
 * isRelatedFaultCommon for the shared input checks. processResult prunes a map of fault lists
 * grouped by type, and the helper methods test child lists for matches.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.impl;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.FaultType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.LineType;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.model.FaultNodeData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.inf.FaultPairService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

public abstract class AbstractFaultPairService implements FaultPairService {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(AbstractFaultPairService.class);

    /**
     * Returned by getParentName and getChildName; these are set only by the setters, so they stay
     * null until configured.
     */
    private String parentFaultType;

    private String childFaultType;

    /**
     * Compared with the name of LineType.DOTTED_LINE in isRelatedFaultCommon; a null value simply
     * fails that comparison.
     */
    private String lineType;

    /**
     * Looks up the list stored under the given fault's own type and removes entries in place
     * through its iterator. Any entry with the same node id is dropped. If the given fault is a
     * ping failure, service down or SLA overlimit fault, every other entry is dropped as well, so
     * the list ends empty. A null or empty list leaves the map untouched, and the stored list must
     * support Iterator.remove.
     */
    @Override
    public void processResult(Map<FaultType, List<FaultNodeData>> faultNodeMap, FaultNodeData faultNodeData) {
        List<FaultNodeData> faultNodeDataList = faultNodeMap.get(faultNodeData.getFaultType());
        // 相同告警不能成为根因，也不能包含PING2SLA告警
        if (CollectionUtils.isEmpty(faultNodeDataList)) {
            return;
        }
        for (Iterator<FaultNodeData> iterator = faultNodeDataList.iterator(); iterator.hasNext(); ) {
            FaultNodeData nodeData = iterator.next();
            String parentId = nodeData.getNodeId();
            String childId = faultNodeData.getNodeId();
            // A null entry id never matches here, so such an entry is kept unless the fault type
            // rule below removes it.
            if (parentId != null && parentId.equals(childId)) {
                iterator.remove();
            } else if (faultNodeData.getFaultType().equals(FaultType.PING_FAILURE)
                    || faultNodeData.getFaultType().equals(FaultType.SERVICE_DOWN)
                    || faultNodeData.getFaultType().equals(FaultType.SLA_OVERLIMIT)) {
                iterator.remove();
            }
        }
    }

    /**
     * This is the shared precondition. A DOTTED_LINE rule passes at once, even with no children or
     * no inventory. Otherwise the check fails on an empty child list, on null inventory data, or
     * on an empty segment map, and passes in every other case.
     */
    public boolean isRelatedFaultCommon(List<FaultNodeData> childDataList, ConnectionInvData invData) {
        if (LineType.DOTTED_LINE.name().equals(lineType)) {
            return true;
        } else if (CollectionUtils.isEmpty(childDataList)) {
            LOGGER.error("childDataList null");
            return false;
        } else if (invData == null || MapUtils.isEmpty(invData.getSegmentMap())) {
            LOGGER.error("invData or tpMap null");
            return false;
        }
        return true;
    }

    /**
     * Any non-empty list counts as a hit; the entries themselves are not inspected.
     */
    public boolean anyChildRelated(List<FaultNodeData> childDataList) {
        if (CollectionUtils.isNotEmpty(childDataList)) {
            LOGGER.info("isRelatedFault result hit");
            return true;
        }
        return false;
    }

    /**
     * Builds the list of child node ids and keeps in resultList only the ids found among them. It
     * then reports whether any id remains. resultList is changed in place. Example: resultList [A,
     * B] with children B and C leaves [B] and returns true.
     */
    public boolean anyChildContained(List<String> resultList, List<FaultNodeData> childDataList) {

        List<String> childList = new ArrayList<>(childDataList.size());
        for (FaultNodeData faultNodeData : childDataList) {
            childList.add(faultNodeData.getNodeId());
        }
        resultList.retainAll(childList);
        return CollectionUtils.isNotEmpty(resultList) ? true : false;
    }

    @Override
    public String getParentName() {
        return parentFaultType;
    }

    @Override
    public String getChildName() {
        return childFaultType;
    }

    public String getParentFaultType() {
        return parentFaultType;
    }

    public String getChildFaultType() {
        return childFaultType;
    }

    public String getLineType() {
        return lineType;
    }

    public void setParentFaultType(String parentFaultType) {
        this.parentFaultType = parentFaultType;
    }

    public void setChildFaultType(String childFaultType) {
        this.childFaultType = childFaultType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }
}
