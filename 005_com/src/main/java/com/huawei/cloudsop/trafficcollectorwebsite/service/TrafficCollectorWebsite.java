/*
 * Serves one GET endpoint, /trafficcollectorwebsite/v1/trafficcollectorwebsite/getServiceInfo,
 * whose JSON answer is the string the delegate builds from the request context.
 */
package com.huawei.cloudsop.trafficcollectorwebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorwebsite.delegate.TrafficCollectorWebsiteDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to TrafficCollectorWebsiteDelegate.
 */
@Service
@Path("/trafficcollectorwebsite/v1/trafficcollectorwebsite")
@Target(value = {
    "TrafficCollectorWebsite"
}    )
public class TrafficCollectorWebsite {
    // Spring-injected; the handler has nothing to call without it.
    @Autowired
    private TrafficCollectorWebsiteDelegate delegate;

    // Takes no query parameters or body, only the HttpContext, and returns the delegate's string
    // as is.
    @GET
    @Path("/getServiceInfo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String getServiceInfo(HttpContext context)
        throws ServiceException
    {
        return delegate.getServiceInfo(context);
    }
}
