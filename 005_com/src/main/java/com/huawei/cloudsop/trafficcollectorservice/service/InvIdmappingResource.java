/*
 * Maps three operation routes to the delegate: create and delete of performance instances by POST
 * with a SuperControllerInstanceRequest body, and a GET that reads session status by sessionID.
 * All three return SuperControllerInstanceResponse, whose sessionID, finished flag and success and
 * failure counts describe a session; nothing is checked or changed here.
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
import com.huawei.cloudsop.trafficcollectorservice.delegate.InvIdmappingResourceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to InvIdmappingResourceDelegate.
 */
@Service
@Path("/v1/performance/restconf/operations")
@Target(value = {
    "InvIdmappingResource"
}    )
public class InvIdmappingResource {
    // Spring-injected delegate shared by the three handlers.
    @Autowired
    private InvIdmappingResourceDelegate delegate;

    // The request holds EMS details, the needIdMapping flag, targetIdType (COMMON_UUID or FDN) and
    // the resource list; none is validated here.
    @POST
    @Path("/sd-performance:create-performance-instance")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public SuperControllerInstanceResponse createMonitorInstance(HttpContext oHttpContext, SuperControllerInstanceRequest instanceReq)
        throws ServiceException
    {
        return delegate.createMonitorInstance(oHttpContext, instanceReq);
    }

    // Uses the same request type as createMonitorInstance, so the same fields apply.
    @POST
    @Path("/sd-performance:delete-performance-instance")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public SuperControllerInstanceResponse deleteMonitorInstance(HttpContext oHttpContext, SuperControllerInstanceRequest request)
        throws ServiceException
    {
        return delegate.deleteMonitorInstance(oHttpContext, request);
    }

    // sessionID comes from the query; the colon in the route segment is part of the literal path.
    @GET
    @Path("/sd-performance:performance-instance-session-status")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public SuperControllerInstanceResponse getSessionStatus(HttpContext oHttpContext, @QueryParam("sessionID") String sessionID)
        throws ServiceException
    {
        return delegate.getSessionStatus(oHttpContext, sessionID);
    }
}
