/*
 * Serves create, delete and session-status operations under a restconf-style operations path whose
 * segments carry the prefix sd-performance:. Create and delete take an unannotated String and
 * status takes a String session ID. Each returns the delegate's SuperControllerInstanceResponse.
 */
package com.huawei.cloudsop.trafficcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.TrafficCollectorServiceNCESuperDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to TrafficCollectorServiceNCESuperDelegate.
 */
@Service
@Path("/trafficcollectorservice/v1/restconf/operations")
@Target(value = {
    "TrafficCollectorServiceNCESuper"
}    )
public class TrafficCollectorServiceNCESuper {
    // Spring injects this field, and all three handlers depend on it.
    @Autowired
    private TrafficCollectorServiceNCESuperDelegate delegate;

    // oInstanceReq is an unparsed String, unlike the MonitorInstanceRequest object that
    // TrafficCollectorInstanceMgrService takes, so any parsing happens in the delegate.
    @POST
    @Path("/sd-performance:create-performance-instance")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public SuperControllerInstanceResponse createMonitorInstance(HttpContext context, String oInstanceReq)
        throws ServiceException
    {
        return delegate.createMonitorInstance(context, oInstanceReq);
    }

    // Mirrors createMonitorInstance, forwarding a String input unparsed to the delegate's delete
    // operation.
    @POST
    @Path("/sd-performance:delete-performance-instance")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public SuperControllerInstanceResponse deleteMonitorInstance(HttpContext context, String request)
        throws ServiceException
    {
        return delegate.deleteMonitorInstance(context, request);
    }

    // sessionID stays a String here, so values are not held to a long as they are in
    // TrafficCollectorInstanceMgrService.
    @GET
    @Path("/sd-performance:sessionStatus")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public SuperControllerInstanceResponse getSessionStatus(HttpContext context, @QueryParam("sessionID") String sessionID)
        throws ServiceException
    {
        return delegate.getSessionStatus(context, sessionID);
    }
}
