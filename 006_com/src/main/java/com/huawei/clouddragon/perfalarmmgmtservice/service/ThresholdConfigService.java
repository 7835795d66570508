/*
 * Starts a threshold configuration import through a single JSON POST operation. It delegates to
 * the Spring-injected ThresholdConfigServiceDelegate and keeps no state.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.ThresholdConfigServiceDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of ThresholdConfigService: each operation only forwards to ThresholdConfigServiceDelegate.
 */
@Service
@Path("/perfalarmmgmtservice/v1/threshold/config")
@Target(value = {
    "ThresholdConfigService"
}    )
public class ThresholdConfigService {
    // Spring injects this field, and the handler uses it unchecked.
    @Autowired
    private ThresholdConfigServiceDelegate delegate;

    // Declares no body parameter, so only the HttpContext reaches the delegate. It returns void,
    // so failure shows only as a ServiceException.
    @POST
    @Path("/import")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void importConfig(HttpContext context)
        throws ServiceException
    {
        delegate.importConfig(context);
    }
}
