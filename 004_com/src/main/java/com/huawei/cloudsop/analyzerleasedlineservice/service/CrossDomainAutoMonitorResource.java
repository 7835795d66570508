/*
 * Publishes three endpoints for cross-domain automatic monitoring: a POST that passes an
 * operationType query value and a CrossDomainAutoMonitorRequest body, a GET that returns a
 * StatusResponse for a requestId, and a GET reset that returns nothing. Each method hands its
 * HttpContext and arguments to the injected delegate, in the order it receives them, and lets the
 * delegate's ServiceException propagate.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.CrossDomainAutoMonitorResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CrossDomainAutoMonitorRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CrossDomainAutoMonitorResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.StatusResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to CrossDomainAutoMonitorResourceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlineservice/v1/crossdomainautomonitorresource")
@Target(value = {
    "CrossDomainAutoMonitorResource"
}    )
public class CrossDomainAutoMonitorResource {
    // Spring sets this by field injection before requests are served; without it every endpoint
    // would fail with NullPointerException.
    @Autowired
    private CrossDomainAutoMonitorResourceDelegate delegate;

    @POST
    @Path("/operateAutoMonitor")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public CrossDomainAutoMonitorResponse operateAutoMonitor(HttpContext context, @QueryParam("operationType") String operationType, CrossDomainAutoMonitorRequest crossDomainAutoMonitorRequest)
        throws ServiceException
    {
        // operationType is passed as received, including null when the query omits it; nothing
        // here checks its value.
        return delegate.operateAutoMonitor(context, operationType, crossDomainAutoMonitorRequest);
    }

    @GET
    @Path("/queryStatus")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public StatusResponse queryStatus(HttpContext context, @QueryParam("requestId") String requestId)
        throws ServiceException
    {
        // requestId arrives as a raw query string, possibly null, and is not validated before the
        // delegate sees it.
        return delegate.queryStatus(context, requestId);
    }

    @GET
    @Path("/resetAutoMonitorLeasedLine")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void resetAutoMonitorLeasedLine(HttpContext context)
        throws ServiceException
    {
        // The method returns void, so a successful reset gives the caller no result object even
        // though JSON is declared as the produced type.
        delegate.resetAutoMonitorLeasedLine(context);
    }
}
