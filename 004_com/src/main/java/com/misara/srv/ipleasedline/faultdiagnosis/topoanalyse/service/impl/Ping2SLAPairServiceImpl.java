/*
 * Relates a parent to its children without using the parent id: after the shared checks, any
 * non-empty child list counts as related.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.impl;

import org.springframework.stereotype.Service;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.model.FaultNodeData;

import java.util.List;

/**
 * PING告警不知道关联了哪个设备，子告警是SLA忽略
 *
 */
@Service
public class Ping2SLAPairServiceImpl extends AbstractFaultPairService {
	
	private static final OssLog LOGGER = OssLogFactory.getLog(NE2PortPairServiceImpl.class);

    @Override
    public boolean isRelatedFault(String parentId, List<FaultNodeData> childDataList, ConnectionInvData invData) {
        LOGGER.info("process begin");
        if (!super.isRelatedFaultCommon(childDataList, invData)) {
            return false;
        }
        // For a dotted-line rule the shared check passes even with no children, and
        // anyChildRelated then returns false for that empty list.
        return super.anyChildRelated(childDataList);

    }
}
