/*
 * Health check endpoint: a GET on the base path calls the injected delegate with the HttpContext
 * and returns no body.
 */
package com.huawei.utraffic.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.UtrafficBasicServiceHealthDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Resource of the UtrafficBasicServiceHealth API: serves each operation at its path and hands it to the delegate.
 */
@Service
@Path("/utrafficbasicservice/v1/healthcheck")
@Target(value = {"UtrafficBasicServiceHealth"})
public class UtrafficBasicServiceHealth {
    @Autowired
    private UtrafficBasicServiceHealthDelegate delegate;

    // There is no return value and no Produces type. The only failure signal is a ServiceException
    // from the delegate, which this method does not catch.
    @GET
    public void healthCheck(HttpContext context)
        throws ServiceException {
        delegate.healthCheck(context);
    }
}
