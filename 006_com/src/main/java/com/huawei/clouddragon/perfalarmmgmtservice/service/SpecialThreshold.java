/*
 * Exposes instance-level threshold add, delete, query and update as JSON HTTP operations under one
 * base path. Each handler passes its HttpContext and decoded arguments unchanged to the
 * Spring-injected SpecialThresholdDelegate and returns the delegate's result as is. Any
 * ServiceException passes straight through to the framework. Apart from the delegate reference the
 * class keeps no state, and its calls need no particular order.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.SpecialThresholdDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.InstanceThreshold;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of SpecialThreshold: each operation only forwards to SpecialThresholdDelegate.
 */
@Service
@Path("/perfalarmmgmtservice/v1/specialthreshold")
@Target(value = {
    "SpecialThreshold"
}    )
public class SpecialThreshold {
    // Spring sets this field when it creates the bean. Every handler dereferences it without a
    // null check, so the class only works as a container-managed bean and not when built with new.
    @Autowired
    private SpecialThresholdDelegate delegate;

    @POST
    @Path("/addinstancethreshold")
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

    // Delete takes a single InstanceThreshold in the body, while add and update take a list of
    // them.
    @POST
    @Path("/deleteinstancethreshold")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer deleteInstanceThreshold(HttpContext context, InstanceThreshold instanceInfo)
        throws ServiceException
    {
        return delegate.deleteInstanceThreshold(context, instanceInfo);
    }

    // Both query values arrive as Integer objects and are passed on without checks, and no default
    // is applied here.
    @GET
    @Path("/getinstancethreshold")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<InstanceThreshold> getInstanceThreshold(HttpContext context, @QueryParam("thresholdType") Integer thresholdType, @QueryParam("type") Integer resTypeId)
        throws ServiceException
    {
        return delegate.getInstanceThreshold(context, thresholdType, resTypeId);
    }

    @POST
    @Path("/updateinstancethreshold")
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
