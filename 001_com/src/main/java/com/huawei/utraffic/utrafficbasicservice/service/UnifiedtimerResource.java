/*
 * Lets a caller trigger the unified timer over HTTP: a POST to the crontimer sub-path forwards
 * only the HttpContext to the injected delegate.
 */
package com.huawei.utraffic.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.UnifiedtimerResourceDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Resource of the UnifiedtimerResource API: serves each operation at its path and hands it to the delegate.
 */
@Service
@Path("/utrafficbasicservice/v1/unifiedtimer")
@Target(value = {"UnifiedtimerResource"})
public class UnifiedtimerResource {
    @Autowired
    private UnifiedtimerResourceDelegate delegate;

    // A JSON content type is declared, yet there is no body parameter, so no request data reaches
    // the delegate; the reply has no body.
    @POST
    @Path("/crontimer")
    @Consumes({"application/json"})
    public void cronTimer(HttpContext context)
        throws ServiceException {
        delegate.cronTimer(context);
    }
}
