package com.misara.srv.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InventoryRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InventoryResponse;

/**
 * 拓扑信息查询接口
 *
 */
public interface InventoryDataQueryService {
    /**
     * 拓扑的数据查询接口
     *
     */
    public InventoryResponse qryInvData(String methodName, InventoryRequest invreq) throws ServiceException;
}
