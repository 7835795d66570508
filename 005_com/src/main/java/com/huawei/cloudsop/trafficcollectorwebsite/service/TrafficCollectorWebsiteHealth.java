/*
 * Serves a health check as a POST to
 * /trafficcollectorwebsite/v1/trafficcollectorwebsitehealth/healthCheck and passes only the
 * request context to the delegate.
 */
package com.huawei.cloudsop.trafficcollectorwebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorwebsite.delegate.TrafficCollectorWebsiteHealthDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to TrafficCollectorWebsiteHealthDelegate.
 */
@Service
@Path("/trafficcollectorwebsite/v1/trafficcollectorwebsitehealth")
@Target(value = {
    "TrafficCollectorWebsiteHealth"
}    )
public class TrafficCollectorWebsiteHealth {
    // Spring-injected delegate that the check is handed to.
    @Autowired
    private TrafficCollectorWebsiteHealthDelegate delegate;

    // Returns no value, so the response carries no body; a ServiceException thrown by the delegate
    // propagates out of the handler.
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
