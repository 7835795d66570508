package com.misara.srv.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DomainRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TimeViewResp;

/**
 * 域数据查询接口
 *
 */
@FunctionalInterface
public interface DomainDataQueryService {
    /**
     * 数据查询接口
     *
     */
    TimeViewResp queryDomainData(DomainRequest domainRequest) throws ServiceException;
}
