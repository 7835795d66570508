/*
 * Publishes one POST endpoint that takes a func query value and an InventoryRequest body and
 * returns the delegate's InventoryResponse.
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
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.LeasedlineInventoryResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InventoryRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InventoryResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to LeasedlineInventoryResourceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlineservice/v1/leasedlineinventoryresource")
@Target(value = {
    "LeasedlineInventoryResource"
}    )
public class LeasedlineInventoryResource {
    // Filled by Spring field injection; an instance created with new would throw
    // NullPointerException on the first call.
    @Autowired
    private LeasedlineInventoryResourceDelegate delegate;

    @POST
    @Path("/qryInvData")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public InventoryResponse qryInvData(HttpContext context, @QueryParam("func") String func, InventoryRequest inventoryRequest)
        throws ServiceException
    {
        // func is a raw query string passed before the body; it is not checked here, so a missing
        // value reaches the delegate as null.
        return delegate.qryInvData(context, func, inventoryRequest);
    }
}
