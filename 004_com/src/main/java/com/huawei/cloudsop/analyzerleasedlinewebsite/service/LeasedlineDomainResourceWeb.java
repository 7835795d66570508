/*
 * Serves two JSON POST endpoints under the
 * /analyzerleasedlinewebsite/v1/leasedlinedomainresourceweb base path, and both answer with a
 * TimeViewResp. One reads a DomainTrendRequest body and the other an IPInterfaceTrendReq body.
 * Neither reads query parameters, so the body and the HTTP context are the whole input.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.LeasedlineDomainResourceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.DomainTrendRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.IPInterfaceTrendReq;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TimeViewResp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to LeasedlineDomainResourceWebDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlinewebsite/v1/leasedlinedomainresourceweb")
@Target(value = {
    "LeasedlineDomainResourceWeb"
}    )
public class LeasedlineDomainResourceWeb {
    // Spring injects this field, and both endpoints use it as their only collaborator.
    @Autowired
    private LeasedlineDomainResourceWebDelegate delegate;

    // The data resource also uses the relative path /queryHistoryTrend. The two are kept apart
    // only by their different base paths.
    @POST
    @Path("/queryHistoryTrend")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TimeViewResp queryHistoryTrend(HttpContext httpContext, DomainTrendRequest domainTrendReq)
        throws ServiceException
    {
        // The HTTP context and body are passed on as received.
        return delegate.queryHistoryTrend(httpContext, domainTrendReq);
    }

    // Like queryHistoryTrend, this reads only a JSON body and returns a TimeViewResp.
    @POST
    @Path("/queryIPInterfaceTrend")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TimeViewResp queryIPInterfaceTrend(HttpContext httpContext, IPInterfaceTrendReq iPInterfaceTrendReq)
        throws ServiceException
    {
        // A ServiceException from the delegate propagates unchanged.
        return delegate.queryIPInterfaceTrend(httpContext, iPInterfaceTrendReq);
    }
}
