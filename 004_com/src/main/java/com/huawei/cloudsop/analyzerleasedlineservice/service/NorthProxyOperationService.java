/*
 * Exposes three JSON write endpoints for MEPs under the northproxyoperationservice base path.
 * Create takes a CreateEthmepRequest body, delete is keyed by serviceId and neId query parameters,
 * and modify takes a MepModifyParam body plus an neId query parameter. Every handler returns void
 * and only hands the HttpContext and its arguments to the injected delegate. Success is therefore
 * signalled by the absence of a ServiceException rather than by a response body.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.NorthProxyOperationServiceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CreateEthmepRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MepModifyParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to NorthProxyOperationServiceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlineservice/v1/northproxyoperationservice")
@Target(value = {
    "NorthProxyOperationService"
}    )
public class NorthProxyOperationService {
    // Spring field injection. All three handlers dereference it, so instances made with new would
    // fail on the first call.
    @Autowired
    private NorthProxyOperationServiceDelegate delegate;

    @POST
    @Path("/createMep")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void createMep(HttpContext context, CreateEthmepRequest createEthmepRequest)
        throws ServiceException
    {
        delegate.createMep(context, createEthmepRequest);
    }

    @DEL
    @Path("/deleteMep")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void deleteMep(HttpContext context, @QueryParam("serviceId") String serviceId, @QueryParam("neId") String neId)
        throws ServiceException
    {
        delegate.deleteMep(context, serviceId, neId);
    }

    @POST
    @Path("/modifyMep")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void modifyMep(HttpContext context, MepModifyParam mepModifyParam, @QueryParam("neId") String neId)
        throws ServiceException
    {
        // The body and the neId query value travel separately, so the delegate receives the NE
        // identifier outside the MepModifyParam object.
        delegate.modifyMep(context, mepModifyParam, neId);
    }
}
