/*
 * Provides two POST endpoints. One takes only the context, calls the delegate and returns nothing;
 * the other forwards a test request with a resource specification ID and returns the delegate's
 * TestResponse.
 */
package com.huawei.cloudsop.trafficcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.TrafficCollectorEmsConfigServiceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.TestResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to TrafficCollectorEmsConfigServiceDelegate.
 */
@Service
@Path("/trafficcollectorservice/v1/trafficcollectoremsconfigservice")
@Target(value = {
    "TrafficCollectorEmsConfigService"
}    )
public class TrafficCollectorEmsConfigService {
    // Spring injects this field, and neither handler checks it for null.
    @Autowired
    private TrafficCollectorEmsConfigServiceDelegate delegate;

    // Takes no input besides the context, so any effect happens inside the delegate.
    @POST
    @Path("/timerInterval")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void timerInterval(HttpContext context)
        throws ServiceException
    {
        delegate.timerInterval(context);
    }

    // request has no @QueryParam, so unlike resSpecId it is not read from the query string.
    // resSpecId is bound as a primitive int.
    @POST
    @Path("/testRequest")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TestResponse testRequest(HttpContext context, String request, @QueryParam("resSpecId") int resSpecId)
        throws ServiceException
    {
        return delegate.testRequest(context, request, resSpecId);
    }
}
