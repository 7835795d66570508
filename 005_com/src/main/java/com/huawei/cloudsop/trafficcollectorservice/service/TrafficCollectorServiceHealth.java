/*
 * Exposes a POST health-check endpoint that passes only the request context to the delegate and
 * returns no body. A ServiceException from the delegate propagates unchanged.
 */
package com.huawei.cloudsop.trafficcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.TrafficCollectorServiceHealthDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to TrafficCollectorServiceHealthDelegate.
 */
@Service
@Path("/trafficcollectorservice/v1/trafficcollectorservicehealth")
@Target(value = {
    "TrafficCollectorServiceHealth"
}    )
public class TrafficCollectorServiceHealth {
    // Spring injects this field, and the handler calls it directly.
    @Autowired
    private TrafficCollectorServiceHealthDelegate delegate;

    // Uses POST rather than GET and takes no parameters beyond the context. The method returns
    // void, so success is the absence of an exception.
    @POST
    @Path("/healthCheck")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void healthCheck(HttpContext context)
        throws ServiceException
    {
        delegate.healthCheck(context);
    }
}
