/*
 * Maps create, delete, status and sync operations on monitoring instances to one delegate. Create
 * and delete take a MonitorInstanceRequest and, like the status query, return a
 * MonitorInstanceResponse, while sync takes no input and returns a Boolean. The class keeps no
 * state of its own.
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
import com.huawei.cloudsop.trafficcollectorservice.delegate.TrafficCollectorInstanceMgrServiceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.MonitorInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.MonitorInstanceResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to TrafficCollectorInstanceMgrServiceDelegate.
 */
@Service
@Path("/misara/svc-perfconfig/v1/instance")
@Target(value = {
    "TrafficCollectorInstanceMgrService"
}    )
public class TrafficCollectorInstanceMgrService {
    // Spring injects this field, which stays null on an instance not created by the container.
    @Autowired
    private TrafficCollectorInstanceMgrServiceDelegate delegate;

    // oInstanceReq is not annotated, so it is bound apart from the query string and passed to the
    // delegate as received.
    @POST
    @Path("/create")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public MonitorInstanceResponse createMonitorInstance(HttpContext context, MonitorInstanceRequest oInstanceReq)
        throws ServiceException
    {
        return delegate.createMonitorInstance(context, oInstanceReq);
    }

    // Uses the same request type as createMonitorInstance; only the delegate method differs.
    @POST
    @Path("/delete")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public MonitorInstanceResponse deleteMonitorInstance(HttpContext context, MonitorInstanceRequest request)
        throws ServiceException
    {
        return delegate.deleteMonitorInstance(context, request);
    }

    // sessionID is bound as a primitive long here, while
    // TrafficCollectorServiceNCESuper.getSessionStatus takes the same query name as a String.
    @GET
    @Path("/status")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public MonitorInstanceResponse getSessionStatus(HttpContext context, @QueryParam("sessionID") long sessionID)
        throws ServiceException
    {
        return delegate.getSessionStatus(context, sessionID);
    }

    // A POST with no parameters beyond the context that returns the delegate's boxed Boolean as
    // the JSON reply.
    @POST
    @Path("/misaRaCollectorSync")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean misaRaCollectorSync(HttpContext context)
        throws ServiceException
    {
        return delegate.misaRaCollectorSync(context);
    }
}
