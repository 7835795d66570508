/*
 * Answers instance threshold queries through one JSON POST on the base path itself. The query
 * criteria travel in the request body as ThresholdInstanceQueryPara. The handler returns the
 * Spring-injected delegate's InstanceObject unchanged.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.ThresholdInstanceWebServiceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.InstanceObject;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdInstanceQueryPara;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of ThresholdInstanceWebService: each operation only forwards to ThresholdInstanceWebServiceDelegate.
 */
@Service
@Path("/perfalarmmgmtservice/v1/threshold/instance")
@Target(value = {
    "ThresholdInstanceWebService"
}    )
public class ThresholdInstanceWebService {
    // Spring injects this field, and the handler dereferences it without a check.
    @Autowired
    private ThresholdInstanceWebServiceDelegate delegate;

    // Has no method-level path, so this handler answers POST on the class path, and a second POST
    // without its own path would clash with it. The body is passed through without validation.
    @POST
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public InstanceObject postInstanceThreshold(HttpContext context, ThresholdInstanceQueryPara queryPara)
        throws ServiceException
    {
        return delegate.postInstanceThreshold(context, queryPara);
    }
}
