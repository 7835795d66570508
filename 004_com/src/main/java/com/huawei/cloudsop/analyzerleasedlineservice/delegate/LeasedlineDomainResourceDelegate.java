package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DomainRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TimeViewResp;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface LeasedlineDomainResourceDelegate {
    /**
     * Takes one DomainRequest and returns a TimeViewResp, the same type as queryHistoryTrend.
     */
    TimeViewResp queryDomainData(HttpContext context, DomainRequest domainRequest) throws ServiceException;
}
