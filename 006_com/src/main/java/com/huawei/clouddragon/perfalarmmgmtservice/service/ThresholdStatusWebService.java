/*
 * Changes threshold status through one JSON PUT on the base path. The handler passes the
 * HttpContext and the ThresholdStatusUpdatePara body to the Spring-injected delegate and returns
 * nothing. Success therefore gives an empty response, and failure gives a propagated
 * ServiceException.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.ThresholdStatusWebServiceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdStatusUpdatePara;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of ThresholdStatusWebService: each operation only forwards to ThresholdStatusWebServiceDelegate.
 */
@Service
@Path("/perfalarmmgmtservice/v1/threshold/status")
@Target(value = {
    "ThresholdStatusWebService"
}    )
public class ThresholdStatusWebService {
    // Spring injects this field, and the handler uses it without a check.
    @Autowired
    private ThresholdStatusWebServiceDelegate delegate;

    // Bound to PUT on the class path itself, since no method-level path is given. The body is
    // forwarded without validation.
    @PUT
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void updateThresholdStatus(HttpContext context, ThresholdStatusUpdatePara thresholdStatusUpdatePara)
        throws ServiceException
    {
        delegate.updateThresholdStatus(context, thresholdStatusUpdatePara);
    }
}
