package com.huawei.cloudsop.analyzerleasedlinewebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.SLAReq;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.SLAStatisticsResp;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface SLAStaticsticsDataResourceWebDelegate {
    /**
     * queryName and priority follow the same order as in the data delegate's queries.
     */
    SLAStatisticsResp getSLAStatisticsInfo(HttpContext httpContext, SLAReq slaQueryReq, String queryName, String priority) throws ServiceException;
}
