/*
 * Pairs an intra-domain route-trace loss parent with PING probe failure children, relating them
 * through the checks inherited from AbstractFaultPairService.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.impl;

import org.springframework.stereotype.Service;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.model.FaultNodeData;

import java.util.List;

/**
 * Trace2PingPairServiceImpl
 *   父子节点关系：域内路由追踪消失FM异常 -> PING业务拨测失败FM异常
 */
@Service
public class Trace2PingPairServiceImpl extends AbstractFaultPairService {
    private static final OssLog LOGGER = OssLogFactory.getLog(NE2PortPairServiceImpl.class);

    /**
     * The inherited common check on the children and inventory must pass first; after that,
     * anyChildRelated alone decides.
     */
    @Override
    public boolean isRelatedFault(String parentId, List<FaultNodeData> childDataList, ConnectionInvData invData) {
        LOGGER.info("process begin");
        if (!isRelatedFaultCommon(childDataList, invData)) { return false; }
        return anyChildRelated(childDataList);
    }
}
