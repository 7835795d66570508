/*
 * Exposes one JSON POST endpoint, getSLAStatisticsInfo, under the
 * /analyzerleasedlinewebsite/v1/slastaticsticsdataresourceweb base path. It passes an SLAReq body
 * together with the queryName and priority query parameters and answers with an SLAStatisticsResp.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.SLAStaticsticsDataResourceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.SLAReq;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.SLAStatisticsResp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to SLAStaticsticsDataResourceWebDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlinewebsite/v1/slastaticsticsdataresourceweb")
@Target(value = {
    "SLAStaticsticsDataResourceWeb"
}    )
public class SLAStaticsticsDataResourceWeb {
    // Spring field injection. The class holds no other state.
    @Autowired
    private SLAStaticsticsDataResourceWebDelegate delegate;

    // Uses the same queryName and priority query parameters as the data and topology query
    // endpoints.
    @POST
    @Path("/getSLAStatisticsInfo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public SLAStatisticsResp getSLAStatisticsInfo(HttpContext httpContext, SLAReq slaQueryReq, @QueryParam("queryName") String queryName, @QueryParam("priority") String priority)
        throws ServiceException
    {
        // Missing query parameters arrive as null and are passed on unchecked. The argument order
        // matches the delegate's signature.
        return delegate.getSLAStatisticsInfo(httpContext, slaQueryReq, queryName, priority);
    }
}
