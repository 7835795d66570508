package com.misara.srv.ipleasedline.faultdiagnosis.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoRsp;

/**
 * 连接的拓扑关系
 *
 */
@FunctionalInterface
public interface ConnectionTopoService {
    /**
     * 查询拓扑
     *
     * @param connectionId connectionId
     * @param queryType    queryType
     * @param param        ConnectionTopoReq
     * @return ConnectionTopoRsp
     * @throws ServiceException e
     */
    ConnectionTopoRsp qryLevelTopo(String connectionId, String queryType, ConnectionTopoReq param) throws ServiceException;
}
