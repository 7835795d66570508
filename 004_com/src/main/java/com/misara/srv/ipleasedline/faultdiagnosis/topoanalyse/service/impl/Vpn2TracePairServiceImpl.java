/*
 * Relates a service-channel parent to route-trace children by segment: the parts of the parent id
 * are mapped to segment ids, and a child qualifies through the parts of its own id.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.impl;

import org.springframework.stereotype.Service;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.model.FaultNodeData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.utils.RootCauseAnalysisUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Vpn2TracePairServiceImpl
 *   父子节点关系：业务通道异常FM异常-> 域内路由追踪消失FM异常
 */
@Service
public class Vpn2TracePairServiceImpl extends AbstractFaultPairService {
    private static final OssLog LOGGER = OssLogFactory.getLog(NE2PortPairServiceImpl.class);

    @Override
    public boolean isRelatedFault(String parentId, List<FaultNodeData> childDataList, ConnectionInvData invData) {
        LOGGER.info("process begin");
        if (!isRelatedFaultCommon(childDataList, invData)) { return false; }
        if (parentId == null) {
            LOGGER.error("parentId is null");
            return false;
        }
        // An id such as a_b splits into a and b; adjacent underscores count as one separator, so
        // a__b gives the same two parts.
        String[] nodeIds = StringUtils.split(parentId, "_");
        List<String> segmentIds = RootCauseAnalysisUtil.getSegmentIds(invData, nodeIds);
        // Unless getSegmentIds returns exactly one entry per part, the parent is not related.
        if (nodeIds.length != segmentIds.size()) { return false; }

        // a child is related when its node id contains every segment id of the parent
        for (FaultNodeData faultNodeData : childDataList) {
            // Child ids are split the same way, so only whole parts match: s1 counts in s1_x but
            // not in s10_x.
            String[] childNodes = StringUtils.split(faultNodeData.getNodeId(), "_");
            List<Boolean> results = new ArrayList<>();
            segmentIds.forEach(k -> results.add(Arrays.asList(childNodes).contains(k)));
            // The reduce ANDs the flags, and with no segment ids the Optional is empty, so orElse
            // gives false. For segments s1 and s2, child s2_s1_x gives true and true, so true.
            if (results.stream().reduce((k, v) -> k && v).orElse(false)) {
                return true;
            }
        }
        return false;
    }
}
