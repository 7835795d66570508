/*
 * Serves four JSON endpoints under the /analyzerleasedlinewebsite/v1/leasedlinedataresourceweb
 * base path. One is a GET that answers with the domain as a plain String. The other three are
 * POSTs whose body (DataQueryDto, TrendRequest or MaxValueRequest) is passed on together with the
 * queryName and priority query parameters. Apart from the injected delegate the class keeps no
 * state, so the endpoints can be called in any order.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.LeasedlineDataResourceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.MaxValueRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.OriginalResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TimeViewResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TrendRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to LeasedlineDataResourceWebDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlinewebsite/v1/leasedlinedataresourceweb")
@Target(value = {
    "LeasedlineDataResourceWeb"
}    )
public class LeasedlineDataResourceWeb {
    // Spring field injection. This is the only collaborator the endpoints use.
    @Autowired
    private LeasedlineDataResourceWebDelegate delegate;

    // Takes no input besides the HTTP context.
    @GET
    @Path("/getDomain")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String getDomain(HttpContext context)
        throws ServiceException
    {
        // The String the delegate returns is sent as the response body without being parsed or
        // wrapped.
        return delegate.getDomain(context);
    }

    // The body arrives as a DataQueryDto. queryName and priority come from the URL query string.
    @POST
    @Path("/queryData")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public OriginalResp queryData(HttpContext context, DataQueryDto dataQueryDto, @QueryParam("queryName") String queryName, @QueryParam("priority") String priority)
        throws ServiceException
    {
        // queryName and priority are null when the client leaves them out. They are passed on
        // unchecked, so any validation or defaulting of them happens in the delegate.
        return delegate.queryData(context, dataQueryDto, queryName, priority);
    }

    // Takes the same queryName and priority pair as queryData, but answers with a TimeViewResp
    // instead of an OriginalResp.
    @POST
    @Path("/queryHistoryTrend")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TimeViewResp queryHistoryTrend(HttpContext context, TrendRequest queryCondition, @QueryParam("queryName") String queryName, @QueryParam("priority") String priority)
        throws ServiceException
    {
        // The argument order matches the delegate's signature: context, body, queryName, priority.
        return delegate.queryHistoryTrend(context, queryCondition, queryName, priority);
    }

    // Answers with the same OriginalResp type as queryData, although the body is a
    // MaxValueRequest.
    @POST
    @Path("/queryMaxValue")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public OriginalResp queryMaxValue(HttpContext context, MaxValueRequest queryCondition, @QueryParam("queryName") String queryName, @QueryParam("priority") String priority)
        throws ServiceException
    {
        // As with the other two POSTs, the query parameters reach the delegate unchanged,
        // including when they are null.
        return delegate.queryMaxValue(context, queryCondition, queryName, priority);
    }
}
