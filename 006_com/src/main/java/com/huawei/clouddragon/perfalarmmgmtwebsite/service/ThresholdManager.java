/*
 * Serves instance thresholds and resource queries under /perfalarmmgmtwebsite/v1/thresholdmanager.
 * Two POST operations take a raw JSON String and return the delegate's String result. One GET
 * lists InstanceThreshold entries by threshold type and resource type id. Three POST operations
 * add, delete and update instance thresholds, each returning an Integer from the delegate. All
 * calls pass the framework's HttpContext and their inputs unchanged to the injected delegate.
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
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.ThresholdManagerDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.InstanceThreshold;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of ThresholdManager: each operation only forwards to ThresholdManagerDelegate.
 */
@Service
@Path("/perfalarmmgmtwebsite/v1/thresholdmanager")
@Target(value = {
    "ThresholdManager"
}    )
public class ThresholdManager {
    // Spring-injected and the only state of the resource.
    @Autowired
    private ThresholdManagerDelegate delegate;

    // jsonStr is the unparsed body, and its structure is interpreted by the delegate. The String
    // answer is returned as produced.
    @POST
    @Path("/queryResource")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String queryResource(HttpContext context, String jsonStr)
        throws ServiceException
    {
        return delegate.queryResource(context, jsonStr);
    }

    // Same contract as queryResource, but routed to a separate delegate method.
    @POST
    @Path("/querySpecialResource")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String querySpecialResource(HttpContext context, String jsonStr)
        throws ServiceException
    {
        return delegate.querySpecialResource(context, jsonStr);
    }

    // Both filters come from the query string as Integers and are not checked here.
    @GET
    @Path("/getInstanceThreshold")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<InstanceThreshold> getInstanceThreshold(HttpContext context, @QueryParam("thresholdType") Integer thresholdType, @QueryParam("resTypeId") Integer resTypeId)
        throws ServiceException
    {
        return delegate.getInstanceThreshold(context, thresholdType, resTypeId);
    }

    // The JSON array body is bound to a List of InstanceThreshold and forwarded whole. The Integer
    // result comes from the delegate.
    @POST
    @Path("/addInstanceThreshold")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer addInstanceThreshold(HttpContext context, List<InstanceThreshold> instanceInfo)
        throws ServiceException
    {
        return delegate.addInstanceThreshold(context, instanceInfo);
    }

    // Unlike add and update, deletion takes thresholdIDs as a raw body String rather than a bound
    // list, so splitting the ids is left to the delegate.
    @POST
    @Path("/deleteInstanceThreshold")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer deleteInstanceThreshold(HttpContext context, String thresholdIDs)
        throws ServiceException
    {
        return delegate.deleteInstanceThreshold(context, thresholdIDs);
    }

    // The path and the method name are both upateInstanceThreshold, so clients must use that exact
    // path. The body list is forwarded whole.
    @POST
    @Path("/upateInstanceThreshold")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer upateInstanceThreshold(HttpContext context, List<InstanceThreshold> instanceInfo)
        throws ServiceException
    {
        return delegate.upateInstanceThreshold(context, instanceInfo);
    }
}
