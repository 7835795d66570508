/*
 * Exposes three JSON GET reads and one JSON POST for a single driver, chosen by the nativeId
 * segment of the class-level path. Each handler passes its HttpContext and nativeId, plus the
 * parsed body for the POST, straight to the injected delegate and adds no checks of its own. The
 * class keeps no state besides that delegate, and any ServiceException raised there reaches the
 * caller unchanged.
 */
package com.huawei.clouddragon.analyzeradapterservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.DriverRegisterServiceDelegate;
import com.huawei.clouddragon.analyzeradapterservice.model.ConnectionStatusResponse;
import com.huawei.clouddragon.analyzeradapterservice.model.MessageBody;
import com.huawei.clouddragon.analyzeradapterservice.model.ProductInfoResponse;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to DriverRegisterServiceDelegate, which builds the responses.
 */
@Service
@Path("/analyzeradapterservice/v1/driver/{nativeId}")
@Target(value = {
    "DriverRegisterService"
}    )
public class DriverRegisterService {
    // Filled in by Spring field injection; an instance created with new, outside the container,
    // keeps this null, and every handler would then throw NullPointerException.
    @Autowired
    private DriverRegisterServiceDelegate delegate;

    // Method paths are appended to the class path, so the full path here is
    // /analyzeradapterservice/v1/driver/{nativeId}/v1/access/productcommparammodel, with v1
    // appearing twice.
    @GET
    @Path("/v1/access/productcommparammodel")
    @Produces({
        "application/json"
    })
    public ProductInfoResponse getProductInfo(HttpContext context, @PathParam("nativeId") String nativeId)
        throws ServiceException
    {
        return delegate.getProductInfo(context, nativeId);
    }

    // Returns the same response type as checkStatus below, but each of the two results comes from
    // its own delegate method.
    @GET
    @Path("/v1/connection")
    @Produces({
        "application/json"
    })
    public ConnectionStatusResponse checkConnection(HttpContext context, @PathParam("nativeId") String nativeId)
        throws ServiceException
    {
        return delegate.checkConnection(context, nativeId);
    }

    @GET
    @Path("/v1/status")
    @Produces({
        "application/json"
    })
    public ConnectionStatusResponse checkStatus(HttpContext context, @PathParam("nativeId") String nativeId)
        throws ServiceException
    {
        return delegate.checkStatus(context, nativeId);
    }

    // Takes the JSON body as a MessageBody and returns nothing, so a failure can surface only as a
    // ServiceException from the delegate.
    @POST
    @Path("/v1/message")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void receiveMessage(HttpContext context, @PathParam("nativeId") String nativeId, MessageBody messageBody)
        throws ServiceException
    {
        delegate.receiveMessage(context, nativeId, messageBody);
    }
}
