/*
 * Relates a parent fault to children through segment ids. The underscore-split parent id is passed
 * with the inventory data to RootCauseAnalysisUtil.getSegmentIds. A child counts when its whole
 * node id equals one of the results, whereas Lsp2TracePairServiceImpl needs all of them.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.impl;

import org.springframework.stereotype.Service;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.model.FaultNodeData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.utils.RootCauseAnalysisUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Service
public class Port2VpnPairServiceImpl extends AbstractFaultPairService {
	
	private static final OssLog LOGGER = OssLogFactory.getLog(NE2PortPairServiceImpl.class);

    @Override
    public boolean isRelatedFault(String parentId, List<FaultNodeData> childDataList, ConnectionInvData invData) {
        LOGGER.info("process begin");
        if (!super.isRelatedFaultCommon(childDataList, invData)) {
            return false;
        }
        if(parentId == null) {
        	LOGGER.error("parentId is null");
        	return false;
        }
        // StringUtils.split treats adjacent separators as one and drops empty tokens, so "a__b"
        // gives two parts.
        String[] ids = StringUtils.split(parentId, "_");
        List<String> lspInVpnList = RootCauseAnalysisUtil.getSegmentIds(invData, ids);
        // A mismatch between the number of parts and the number of returned segment ids rejects
        // the parent before any child is checked; a three-part id with two segment ids returns
        // false.
        if (ids.length != lspInVpnList.size()) {
            return false;
        }
        // any child whose node id is one of the segment ids is related
        for (FaultNodeData faultNodeData : childDataList) {
            if (lspInVpnList.contains(faultNodeData.getNodeId())) {
                return true;
            }
        }
        return false;
    }

}
