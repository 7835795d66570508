/*
 * Exposes two POST routes for IEM task instance configuration: one submits an IEMInstanceRequest
 * body, the other reads status for a sessionId query parameter. Both return the delegate's
 * IEMMonitorInstanceResponse unchanged.
 */
package com.huawei.cloudsop.trafficcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.IEMTaskServiceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.IEMInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.IEMMonitorInstanceResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to IEMTaskServiceDelegate.
 */
@Service
@Path("/trafficcollectorservice/v1/iemtaskservice")
@Target(value = {
    "IEMTaskService"
}    )
public class IEMTaskService {
    // Spring-injected delegate used by both handlers.
    @Autowired
    private IEMTaskServiceDelegate delegate;

    // The JSON body is parsed into IEMInstanceRequest and handed on with the HTTP context; a
    // ServiceException propagates.
    @POST
    @Path("/iemTaskInstanceConfig")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public IEMMonitorInstanceResponse iemTaskInstanceConfig(HttpContext oHttpContext, IEMInstanceRequest request)
        throws ServiceException
    {
        return delegate.iemTaskInstanceConfig(oHttpContext, request);
    }

    // POST with no body; sessionId is a String query parameter passed on without checks.
    @POST
    @Path("/iemTaskInstanceConfigStatus")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public IEMMonitorInstanceResponse iemTaskInstanceConfigStatus(HttpContext oHttpContext, @QueryParam("sessionId") String sessionId)
        throws ServiceException
    {
        return delegate.iemTaskInstanceConfigStatus(oHttpContext, sessionId);
    }
}
