/*
 * Declares two trend queries, by domain and by IP interface. Each takes one request object and
 * returns a TimeViewResp.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.DomainTrendRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.IPInterfaceTrendReq;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TimeViewResp;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface LeasedlineDomainResourceWebDelegate {
    TimeViewResp queryHistoryTrend(HttpContext httpContext,DomainTrendRequest domainTrendReq) throws ServiceException;
    /**
     * Has the same result type as queryHistoryTrend, so callers can handle both through one
     * TimeViewResp path.
     */
    TimeViewResp queryIPInterfaceTrend(HttpContext httpContext,IPInterfaceTrendReq iPInterfaceTrendReq) throws ServiceException;
}
