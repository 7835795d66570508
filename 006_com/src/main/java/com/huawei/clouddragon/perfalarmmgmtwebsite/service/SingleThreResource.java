/*
 * Manages single thresholds over HTTP under /perfalarmmgmtwebsite/v1/singlethreresource. Three
 * POST operations add, delete and update a list of SingleThreshold in one request, and return the
 * delegate's String result. Two GET operations look thresholds up, either by threshold id and app
 * id or by resource id. Every call forwards the framework's HttpContext and its inputs unchanged
 * to the injected delegate.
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
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.SingleThreResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.SingleThreshold;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of SingleThreResource: each operation only forwards to SingleThreResourceDelegate.
 */
@Service
@Path("/perfalarmmgmtwebsite/v1/singlethreresource")
@Target(value = {
    "SingleThreResource"
}    )
public class SingleThreResource {
    // Injected by Spring field injection, so the class must be obtained from the container.
    @Autowired
    private SingleThreResourceDelegate delegate;

    // The JSON array body is bound to a list and handed over whole, so whether a batch succeeds or
    // fails is up to the delegate. An empty list is passed on too.
    @POST
    @Path("/addThreshold")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String addThreshold(HttpContext context, List<SingleThreshold> module)
        throws ServiceException
    {
        return delegate.addThreshold(context, module);
    }

    // Deletion takes full SingleThreshold objects in the body list, not bare ids.
    @POST
    @Path("/delThreshold")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String delThreshold(HttpContext context, List<SingleThreshold> module)
        throws ServiceException
    {
        return delegate.delThreshold(context, module);
    }

    // Both ids come from the query string and are passed unchecked. Either may be absent, and how
    // that affects the lookup is up to the delegate.
    @GET
    @Path("/getThreshold")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<SingleThreshold> getThreshold(HttpContext context, @QueryParam("thresholdId") Integer thresholdId, @QueryParam("appId") Integer appId)
        throws ServiceException
    {
        return delegate.getThreshold(context, thresholdId, appId);
    }

    // resourceId is the only filter. It binds as an Integer from the query string.
    @GET
    @Path("/getThresholdByRes")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<SingleThreshold> getThresholdByRes(HttpContext context, @QueryParam("resourceId") Integer resourceId)
        throws ServiceException
    {
        return delegate.getThresholdByRes(context, resourceId);
    }

    // Same shape as add and delete: the body list goes to the delegate in one call.
    @POST
    @Path("/updateThreshold")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String updateThreshold(HttpContext context, List<SingleThreshold> module)
        throws ServiceException
    {
        return delegate.updateThreshold(context, module);
    }
}
