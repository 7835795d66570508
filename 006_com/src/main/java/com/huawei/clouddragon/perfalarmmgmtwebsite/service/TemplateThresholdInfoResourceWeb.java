/*
 * Handles threshold templates under /perfalarmmgmtwebsite/v1/templatethresholdinforesourceweb.
 * POST operations insert, update, delete and change the status of TemplateThresholdInfo lists, and
 * GET or POST operations select the current templates. Several writes combine a resourceTypeID
 * from the query string with a list in the JSON body, so one request carries both. Every method
 * forwards the framework's HttpContext and its inputs, in the same order, to the injected delegate
 * and returns its result. A ServiceException passes through unchanged.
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
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.TemplateThresholdInfoResourceWebDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.TemplateThresholdInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of TemplateThresholdInfoResourceWeb: each operation only forwards to TemplateThresholdInfoResourceWebDelegate.
 */
@Service
@Path("/perfalarmmgmtwebsite/v1/templatethresholdinforesourceweb")
@Target(value = {
    "TemplateThresholdInfoResourceWeb"
}    )
public class TemplateThresholdInfoResourceWeb {
    // Injected by Spring. The class holds no other state, so concurrent requests share only this
    // reference.
    @Autowired
    private TemplateThresholdInfoResourceWebDelegate delegate;

    // inputStream is not a stream. It is the JSON body bound to a List of TemplateThresholdInfo,
    // and the whole list goes to the delegate in one call.
    @POST
    @Path("/deleteThresholdTemplate")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String deleteThresholdTemplate(HttpContext context, List<TemplateThresholdInfo> inputStream)
        throws ServiceException
    {
        return delegate.deleteThresholdTemplate(context, inputStream);
    }

    // All four filters come from the query string. resourceTypeID binds as an Integer and the
    // other three as Strings, and none of them is checked here.
    @GET
    @Path("/selectTemplateThresholdInfoByResTypeIdAndThresholdType")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<TemplateThresholdInfo> selectTemplateThresholdInfoByResTypeIdAndThresholdType(HttpContext context, @QueryParam("resourceTypeID") Integer resourceTypeID, @QueryParam("resourceType") String resourceType, @QueryParam("thresholdId") String thresholdId, @QueryParam("thresholdType") String thresholdType)
        throws ServiceException
    {
        return delegate.selectTemplateThresholdInfoByResTypeIdAndThresholdType(context, resourceTypeID, resourceType, thresholdId, thresholdType);
    }

    // Unlike the Inside variant below, this selection takes its criteria as a body list of
    // TemplateThresholdInfo, and it is mapped to POST.
    @POST
    @Path("/selectCurrentTemplateThreshold")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<TemplateThresholdInfo> selectCurrentTemplateThreshold(HttpContext context, List<TemplateThresholdInfo> inputStream)
        throws ServiceException
    {
        return delegate.selectCurrentTemplateThreshold(context, inputStream);
    }

    // Makes a selection like the previous method but driven by two query values, so it is reached
    // with GET.
    @GET
    @Path("/selectCurrentTemplateThresholdInside")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<TemplateThresholdInfo> selectCurrentTemplateThresholdInside(HttpContext context, @QueryParam("thresholdId") String thresholdId, @QueryParam("thresholdType") String thresholdType)
        throws ServiceException
    {
        return delegate.selectCurrentTemplateThresholdInside(context, thresholdId, thresholdType);
    }

    // Mixes a query parameter with a body list. For example, POST
    // insertThresholdTemplate?resourceTypeID=5 with a JSON array passes 5 and the bound list to
    // the delegate.
    @POST
    @Path("/insertThresholdTemplate")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String insertThresholdTemplate(HttpContext context, @QueryParam("resourceTypeID") Integer resourceTypeID, List<TemplateThresholdInfo> inputStream)
        throws ServiceException
    {
        return delegate.insertThresholdTemplate(context, resourceTypeID, inputStream);
    }

    // Same parameter shape as insertThresholdTemplate. The returned String is the delegate's.
    @POST
    @Path("/updateTemplateThresholdStatus")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String updateTemplateThresholdStatus(HttpContext context, @QueryParam("resourceTypeID") Integer resourceTypeID, List<TemplateThresholdInfo> inputStream)
        throws ServiceException
    {
        return delegate.updateTemplateThresholdStatus(context, resourceTypeID, inputStream);
    }

    // Same shape again: resourceTypeID and the body list are passed to the delegate in that order.
    @POST
    @Path("/updateThresholdTemplate")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String updateThresholdTemplate(HttpContext context, @QueryParam("resourceTypeID") Integer resourceTypeID, List<TemplateThresholdInfo> inputStream)
        throws ServiceException
    {
        return delegate.updateThresholdTemplate(context, resourceTypeID, inputStream);
    }
}
