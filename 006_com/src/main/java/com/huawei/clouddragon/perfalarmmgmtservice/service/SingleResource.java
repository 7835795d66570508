/*
 * Single-resource threshold endpoints under
 * /misara/svc-alarm/v1/threshold/singleresourcethreshold. Three GETs read thresholds: by type and
 * indicator, all of them, or by type alone. Three POSTs send a JSON list of SingleThreshold
 * objects to add, delete or update. Each call goes straight to the injected delegate, which keeps
 * the class free of state.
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
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.SingleResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.SingleThreshold;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of SingleResource: each operation only forwards to SingleResourceDelegate.
 */
@Service
@Path("/misara/svc-alarm/v1/threshold/singleresourcethreshold")
@Target(value = {
    "SingleResource"
}    )
public class SingleResource {
    // Injected by Spring and shared by all six endpoints.
    @Autowired
    private SingleResourceDelegate delegate;

    // There is no method @Path, so this GET answers at the class path itself. type and indicator
    // are bound as Integers from the query string.
    @GET
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<SingleThreshold> doGetThresholdsByType(HttpContext context, @QueryParam("type") Integer type, @QueryParam("indicator") Integer indicator)
        throws ServiceException
    {
        return delegate.doGetThresholdsByType(context, type, indicator);
    }

    // lisThreshold is bound from the JSON body as a list and passed on whole. The void return
    // sends no content back.
    @POST
    @Path("/add")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void doAddThresholdsByType(HttpContext context, List<SingleThreshold> lisThreshold)
        throws ServiceException
    {
        delegate.doAddThresholdsByType(context, lisThreshold);
    }

    // Takes no filter, so every GET /all request hands the delegate the same input apart from the
    // context.
    @GET
    @Path("/all")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<SingleThreshold> doGetAll(HttpContext context)
        throws ServiceException
    {
        return delegate.doGetAll(context);
    }

    // Deletion uses POST with a body list, at the path segment /dele. It is not mapped to @DEL.
    @POST
    @Path("/dele")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void doDelThresholdsByType(HttpContext context, List<SingleThreshold> lisThreshold)
        throws ServiceException
    {
        delegate.doDelThresholdsByType(context, lisThreshold);
    }

    // Like the class-path GET, but it takes only type and no indicator.
    @GET
    @Path("/get")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<SingleThreshold> doGetThresholdsByRes(HttpContext context, @QueryParam("type") Integer type)
        throws ServiceException
    {
        return delegate.doGetThresholdsByRes(context, type);
    }

    // The list is passed to the delegate as received. No merging or checks happen here.
    @POST
    @Path("/update")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void updateThresholdByType(HttpContext context, List<SingleThreshold> lisThreshold)
        throws ServiceException
    {
        delegate.updateThresholdByType(context, lisThreshold);
    }
}
