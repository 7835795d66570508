/*
 * Exposes one POST operation that takes a JSON InvRequest along with the request's HttpContext. It
 * returns the InvSyncResponse built by the injected delegate.
 */
package com.huawei.clouddragon.analyzeradapterservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.AdapterInvCollectorServcieDelegate;
import com.huawei.clouddragon.analyzeradapterservice.model.InvRequest;
import com.huawei.clouddragon.analyzeradapterservice.model.InvSyncResponse;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to AdapterInvCollectorServcieDelegate, which builds the responses.
 */
@Service
@Path("/analyzeradapterservice/v1/adapterinvcollector")
@Target(value = {
    "AdapterInvCollectorServcie"
}    )
public class AdapterInvCollectorServcie {
    // Spring fills this by field injection at startup. As a required dependency, a missing
    // delegate bean stops the context from starting rather than leaving the field null.
    @Autowired
    private AdapterInvCollectorServcieDelegate delegate;

    @POST
    @Path("/syncinv")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public InvSyncResponse syncInv(HttpContext context, InvRequest invRequest)
        throws ServiceException
    {
        // Passes the context and body straight through. Any ServiceException from the delegate
        // reaches the framework unchanged, and invRequest is not null-checked here.
        return delegate.syncInv(context, invRequest);
    }
}
