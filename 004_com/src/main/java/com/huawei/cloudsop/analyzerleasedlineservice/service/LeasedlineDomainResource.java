/*
 * Publishes a single POST endpoint that takes a DomainRequest body and returns a TimeViewResp, the
 * same result type the history trend query returns, by handing the context and the request to the
 * delegate.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.LeasedlineDomainResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DomainRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TimeViewResp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to LeasedlineDomainResourceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlineservice/v1/leasedlinedomainresource")
@Target(value = {
    "LeasedlineDomainResource"
}    )
public class LeasedlineDomainResource {
    // Spring sets this by field injection; it stays null outside a Spring context.
    @Autowired
    private LeasedlineDomainResourceDelegate delegate;

    @POST
    @Path("/queryDomainData")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TimeViewResp queryDomainData(HttpContext context, DomainRequest domainRequest)
        throws ServiceException
    {
        // A ServiceException from the delegate is not caught here and propagates to the framework.
        return delegate.queryDomainData(context, domainRequest);
    }
}
