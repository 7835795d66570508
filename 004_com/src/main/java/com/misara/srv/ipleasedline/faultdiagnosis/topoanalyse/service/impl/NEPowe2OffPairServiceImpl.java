/*
 * Relates a parent fault to a child list when the parent id equals any child's CPE id. This
 * happens after the shared isRelatedFaultCommon checks and a null check on the parent id. The
 * method returns and logs on the first hit.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.impl;

import org.springframework.stereotype.Service;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.model.FaultNodeData;

import java.util.List;

/**
 * 机框断电可能导致整个设备离线
 *
 */
@Service
public class NEPowe2OffPairServiceImpl extends AbstractFaultPairService {
	
	private static final OssLog LOGGER = OssLogFactory.getLog(NE2PortPairServiceImpl.class);

    @Override
    public boolean isRelatedFault(String parentId, List<FaultNodeData> childDataList, ConnectionInvData invData) {
        LOGGER.info("process begin");
        if (!super.isRelatedFaultCommon(childDataList, invData)) {
            return false;
        }
        if(parentId == null) {
        	LOGGER.error("NE ID is null");
        	return false;
        }
        for (FaultNodeData faultNodeData : childDataList) {
            // Matching uses exact string equality on the CPE id; the node id is ignored.
            if (parentId.equals(faultNodeData.getCpeId())) {
            	LOGGER.info("isRelatedFault result hit");
                return true;
            }
        }
        
        return false;
    }
}
