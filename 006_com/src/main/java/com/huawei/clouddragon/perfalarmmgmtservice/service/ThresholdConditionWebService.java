/*
 * Offers one JSON POST operation that looks up resource properties for threshold conditions. The
 * handler passes the HttpContext and the decoded ConditionPropertiesQueryPara body to the
 * Spring-injected ThresholdConditionWebServiceDelegate. It returns the delegate's InstanceObject
 * unchanged and lets ServiceException propagate.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.ThresholdConditionWebServiceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ConditionPropertiesQueryPara;
import com.huawei.clouddragon.perfalarmmgmtservice.model.InstanceObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of ThresholdConditionWebService: each operation only forwards to ThresholdConditionWebServiceDelegate.
 */
@Service
@Path("/perfalarmmgmtservice/v1/threshold/condition")
@Target(value = {
    "ThresholdConditionWebService"
}    )
public class ThresholdConditionWebService {
    // Spring sets this field, and the handler uses it without a null check.
    @Autowired
    private ThresholdConditionWebServiceDelegate delegate;

    // The body parameter is named resourcePropertiesQueryPara but typed
    // ConditionPropertiesQueryPara. It reaches the delegate as decoded, with no validation in this
    // method.
    @POST
    @Path("/properties")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public InstanceObject queryResProperties(HttpContext context, ConditionPropertiesQueryPara resourcePropertiesQueryPara)
        throws ServiceException
    {
        return delegate.queryResProperties(context, resourcePropertiesQueryPara);
    }
}
