/*
 * Defines one method that takes a connection instance ID and returns the inventory data needed to
 * build that connection's topology, or raises ServiceException when the query fails.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.inv.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;

@FunctionalInterface
public interface ConnectionTopoInvService {
    /**
     * 获取专线拓扑所需的专线业务的网络清册数据
     * @param connectionId 专线实例ID
     * @return 专线业务的网络清册数据
     * @throws ServiceException 查询异常
     */
    ConnectionInvData qryConnectionInvData(String connectionId) throws ServiceException;
}
