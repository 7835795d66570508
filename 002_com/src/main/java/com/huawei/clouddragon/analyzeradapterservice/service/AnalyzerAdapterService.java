/*
 * Exposes one GET operation under the serviceinfo path that returns the delegate's service
 * information as a String, declared as JSON.
 */
package com.huawei.clouddragon.analyzeradapterservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.AnalyzerAdapterServiceDelegate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to AnalyzerAdapterServiceDelegate, which builds the responses.
 */
@Service
@Path("/analyzeradapterservice/v1/analyzeradapterservice")
@Target(value = {
    "AnalyzerAdapterService"
}    )
public class AnalyzerAdapterService {
    @Autowired
    private AnalyzerAdapterServiceDelegate delegate;

    @GET
    @Path("/serviceinfo")
    @Produces({
        "application/json"
    })
    public String getServiceInfo(HttpContext context)
        throws ServiceException
    {
        // Adds nothing to the delegate's result: the String, and any ServiceException, pass back
        // to the framework as they are, so the delegate alone sets the response format.
        return delegate.getServiceInfo(context);
    }
}
