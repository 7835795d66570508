/*
 * Uses the same logic as NE2VpnPairServiceImpl. After the shared checks, the parent id selects a
 * segment map entry, and a child is related when its node id equals the first RES_INS_ID value of
 * that entry. A null parent, a missing entry or an empty id list yields false.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.impl;

import org.springframework.stereotype.Service;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.model.FaultNodeData;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

@Service
public class NE2VpnTracePairServiceImpl extends AbstractFaultPairService {
	
	private static final OssLog LOGGER = OssLogFactory.getLog(NE2PortPairServiceImpl.class);

    @Override
    public boolean isRelatedFault(String parentId, List<FaultNodeData> childDataList, ConnectionInvData invData) {
        LOGGER.info("process begin");
        if (!super.isRelatedFaultCommon(childDataList, invData)) {
            return false;
        }
        if(parentId == null) {
        	LOGGER.error("parentId is null") ;
        	return false;
        }
        // The parent id must be a key of the segment map; any other id leads to an empty lookup
        // and false.
        Map<String, List<String>> tpMsg = (Map) invData.getSegmentMap().get(parentId);
        if(MapUtils.isEmpty(tpMsg)) {
        	return false;
        }
        boolean find = false;
        List<String> segmentList = tpMsg.get("RES_INS_ID");
        if (CollectionUtils.isNotEmpty(segmentList)) {
            for (FaultNodeData faultNodeData : childDataList) {
                // Only index 0 of the RES_INS_ID list is used; later ids in that list never count
                // as a match.
                if (segmentList.get(0).equals(faultNodeData.getNodeId())) {
                	find = true;
                    break;
                }
            }
        }
        return find;
    }
}
