/*
 * Treats a parent fault as related when the parent id equals some child's CPE id. This runs after
 * the shared isRelatedFaultCommon checks and a null check on the parent id.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.impl;

import org.springframework.stereotype.Service;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.model.FaultNodeData;

import java.util.List;

@Service
public class NE2PortPairServiceImpl extends AbstractFaultPairService {

    private static final OssLog LOGGER = OssLogFactory.getLog(NE2PortPairServiceImpl.class);

    @Override
    public boolean isRelatedFault(String parentId, List<FaultNodeData> childDataList, ConnectionInvData invData) {
        LOGGER.info("process begin");
        if (!super.isRelatedFaultCommon(childDataList, invData)) {
            return false;
        }
        if (parentId == null) {
            LOGGER.error("NE ID  is null") ;
            return false;
        }
        boolean find = false;
        for (FaultNodeData faultNodeData : childDataList) {
            // The comparison uses the child's CPE id, not its node id, and the first equal value
            // ends the loop with true.
            if (parentId.equals(faultNodeData.getCpeId())) {
            	find = true;
                break;
            }
        }
        return find;
    }
}
