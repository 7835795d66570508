/*
 * Exposes a health check as a GET with no parameters that only calls an injected delegate.
 */
package com.huawei.cloudsop.perfolapservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.PerfOLAPServiceHealthDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A GET with no body or result; answering is the health signal.
 */
@Service
@Path("/perfolapservice/v1/healthcheck")
@Target(value = {
    "PerfOLAPServiceHealth"
}    )
public class PerfOLAPServiceHealth {
    @Autowired
    private PerfOLAPServiceHealthDelegate delegate;

    // Returns void, so a normal return is the whole answer. A ServiceException from the delegate
    // is not caught here and reaches the framework.
    @GET
    public void healthCheck(HttpContext context)
        throws ServiceException
    {
        delegate.healthCheck(context);
    }
}
