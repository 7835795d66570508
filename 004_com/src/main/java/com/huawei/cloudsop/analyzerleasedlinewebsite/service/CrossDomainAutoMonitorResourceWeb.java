/*
 * Exposes two REST endpoints under
 * /analyzerleasedlinewebsite/v1/crossdomainautomonitorresourceweb: a POST that takes an action and
 * a service list, and a GET that takes a taskId. Each handler passes the HttpContext and the bound
 * parameters straight to the delegate. Nothing is caught here, so a ServiceException reaches the
 * framework unchanged.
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
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.CrossDomainAutoMonitorResourceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.CrossDomainAutoMonitorRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.CrossDomainAutoMonitorResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.StatusResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to CrossDomainAutoMonitorResourceWebDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlinewebsite/v1/crossdomainautomonitorresourceweb")
@Target(value = {
    "CrossDomainAutoMonitorResourceWeb"
}    )
public class CrossDomainAutoMonitorResourceWeb {
    // This is filled by field injection, so the handlers only work on a Spring-created instance.
    // An object built with new keeps this field null.
    @Autowired
    private CrossDomainAutoMonitorResourceWebDelegate delegate;

    // The full route is the class path plus the method path, e.g. POST
    // /analyzerleasedlinewebsite/v1/crossdomainautomonitorresourceweb/operateAutoMonitor?action=x.
    // The action comes from the query string, and the JSON body is bound to
    // CrossDomainAutoMonitorRequest.
    @POST
    @Path("/operateAutoMonitor")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public CrossDomainAutoMonitorResponse operateAutoMonitor(HttpContext context, @QueryParam("action") String action, CrossDomainAutoMonitorRequest crossDomainAutoMonitorRequest)
        throws ServiceException
    {
        return delegate.operateAutoMonitor(context, action, crossDomainAutoMonitorRequest);
    }

    // The taskId is the only input. JSON input is declared, but there is no body parameter.
    @GET
    @Path("/queryStatus")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public StatusResponse queryStatus(HttpContext context, @QueryParam("taskId") String taskId)
        throws ServiceException
    {
        return delegate.queryStatus(context, taskId);
    }
}
