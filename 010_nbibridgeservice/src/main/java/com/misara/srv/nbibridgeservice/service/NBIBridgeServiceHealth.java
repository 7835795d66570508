/*
 * Answers GET /nbibridgeservice/v1/healthcheck with no body. The call succeeds unless the
 * delegate's healthCheck throws a ServiceException, which propagates to the framework.
 */
package com.misara.srv.nbibridgeservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.misara.srv.nbibridgeservice.delegate.NBIBridgeServiceHealthDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/nbibridgeservice/v1/healthcheck")
@Target(value = {
    "NBIBridgeServiceHealth"
}    )
public class NBIBridgeServiceHealth {
    // Spring-injected; the endpoint keeps no state of its own.
    @Autowired
    private NBIBridgeServiceHealthDelegate delegate;

    @GET
    public void healthCheck(HttpContext context)
        throws ServiceException
    {
        delegate.healthCheck(context);
    }
}
