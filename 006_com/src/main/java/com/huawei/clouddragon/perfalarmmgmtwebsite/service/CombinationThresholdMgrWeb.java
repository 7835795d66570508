/*
 * Reads and replaces combination thresholds over HTTP under
 * /perfalarmmgmtwebsite/v1/combinationthresholdmgrweb. A GET returns them filtered by resource
 * type, and a POST carries a full list. Every operation passes the framework's HttpContext and its
 * inputs unchanged to the injected delegate, which holds all the logic.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.CombinationThresholdMgrWebDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.CombinationThreshold;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of CombinationThresholdMgrWeb: each operation only forwards to CombinationThresholdMgrWebDelegate.
 */
@Service
@Path("/perfalarmmgmtwebsite/v1/combinationthresholdmgrweb")
@Target(value = {
    "CombinationThresholdMgrWeb"
}    )
public class CombinationThresholdMgrWeb {
    // Set by Spring field injection. Without the container it stays null.
    @Autowired
    private CombinationThresholdMgrWebDelegate delegate;

    // resourceType is read from the query string as an Integer and passed on without any range or
    // null check.
    @GET
    @Path("/getThresholds")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<CombinationThreshold> getThresholds(HttpContext context, @QueryParam("resourceType") Integer resourceType)
        throws ServiceException
    {
        return delegate.getThresholds(context, resourceType);
    }

    // Returns void, so a successful update yields no response body. The whole JSON array is bound
    // to a List of CombinationThreshold and forwarded in one call, and a ServiceException from the
    // delegate propagates.
    @POST
    @Path("/updateThresholds")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void updateThresholds(HttpContext context, List<CombinationThreshold> ct)
        throws ServiceException
    {
        delegate.updateThresholds(context, ct);
    }
}
