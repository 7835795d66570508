/*
 * Exposes one GET endpoint under the class path that returns service information as a String built
 * by the delegate, passing the request's HttpContext through unchanged.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.service;

import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.AnalyzerLeasedlineServiceDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to AnalyzerLeasedlineServiceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlineservice/v1/analyzerleasedlineservice")
@Target(value = {
    "AnalyzerLeasedlineService"
}    )
public class AnalyzerLeasedlineService {
    // Spring fills this by field injection; an instance made with new would keep it null, and the
    // endpoint would throw NullPointerException.
    @Autowired
    private AnalyzerLeasedlineServiceDelegate delegate;

    @GET
    @Path("/getServiceInfo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String getServiceInfo(HttpContext context)
    {
        return delegate.getServiceInfo(context);
    }
}
