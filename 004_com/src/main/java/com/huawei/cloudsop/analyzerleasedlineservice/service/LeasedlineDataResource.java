/*
 * Publishes history-data endpoints under /history: POSTs for raw data with a DataQueryDto, for a
 * historical trend with a TrendRequest and for a maximum value with a MaxValueRequest. Each one
 * also takes queryName and priority from the query string, passes them after the body in that
 * order, and returns the delegate's OriginalResp or TimeViewResp.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.LeasedlineDataResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MaxValueRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OriginalResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TimeViewResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TrendRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to LeasedlineDataResourceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlineservice/v1/history")
@Target(value = {
    "LeasedlineDataResource"
}    )
public class LeasedlineDataResource {
    // Injected by Spring into the field; it is null if the class is built without Spring.
    @Autowired
    private LeasedlineDataResourceDelegate delegate;

    @POST
    @Path("/datas")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public OriginalResp queryData(HttpContext context, DataQueryDto dataQueryDto, @QueryParam("queryName") String queryName, @QueryParam("priority") String priority)
        throws ServiceException
    {
        // queryName and priority are strings passed through without parsing; either is null when
        // absent from the query.
        return delegate.queryData(context, dataQueryDto, queryName, priority);
    }

    @POST
    @Path("/queryHistoryTrend")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TimeViewResp queryHistoryTrend(HttpContext context, TrendRequest trendRequest, @QueryParam("queryName") String queryName, @QueryParam("priority") String priority)
        throws ServiceException
    {
        // Returns TimeViewResp, a total plus a list of results that each pair a time with a list
        // of object maps, unlike the OriginalResp of the other two endpoints.
        return delegate.queryHistoryTrend(context, trendRequest, queryName, priority);
    }

    @POST
    @Path("/queryMaxValue")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public OriginalResp queryMaxValue(HttpContext context, MaxValueRequest maxValueRequest, @QueryParam("queryName") String queryName, @QueryParam("priority") String priority)
        throws ServiceException
    {
        // Same parameter order as queryData, with MaxValueRequest as the body.
        return delegate.queryMaxValue(context, maxValueRequest, queryName, priority);
    }
}
