/*
 * Relates a service-channel fault to service-quality degradation children by matching the
 * children's node ids against the connection's segment ids.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.impl;

import org.springframework.stereotype.Service;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.model.FaultNodeData;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Vpn2ServicePairServiceImpl
 *   父子节点关系：业务通道异常FM异常 -> 服务质量拨测劣化FM异常
 */
@Service
public class Vpn2ServicePairServiceImpl extends AbstractFaultPairService {
    private static final OssLog LOGGER = OssLogFactory.getLog(NE2PortPairServiceImpl.class);

    @Override
    public boolean isRelatedFault(String parentId, List<FaultNodeData> childDataList, ConnectionInvData invData) {
        LOGGER.info("process begin");
        if (!isRelatedFaultCommon(childDataList, invData)) { return false; }

        // Only the keys of segmentMap, the segment ids, take part in the match.
        Map<String, Map<String, List<String>>> segmentMap = invData.getSegmentMap();
        // A connection with no segments never relates.
        if (MapUtils.isEmpty(segmentMap)) { return false; }
        boolean find = false;
        // Any non-empty segment id equal to a child's node id gives true; for example, keys s1 and
        // s2 with a child whose id is s2 give true.
        for (Map.Entry<String, Map<String, List<String>>> entry : segmentMap.entrySet()) {
            String segmentId = entry.getKey();
            if (StringUtils.isNotEmpty(segmentId)) {
                for (FaultNodeData faultNodeData : childDataList) {
                    if (segmentId.equals(faultNodeData.getNodeId())) {
                        find = true;
                        // break leaves only the inner loop; the outer loop goes on, but find can
                        // no longer return to false.
                        break;
                    }
                }
            }
        }

        return find;
    }
}
