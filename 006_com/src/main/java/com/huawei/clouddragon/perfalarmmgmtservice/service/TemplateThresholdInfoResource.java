/*
 * Serves template threshold records as JSON HTTP operations under a base path separate from the
 * perfalarmmgmtservice threshold resources. Every handler is a one-line pass-through: it gives the
 * HttpContext plus a body list or query values to the Spring-injected
 * TemplateThresholdInfoResourceDelegate and returns what the delegate returns. ServiceException
 * propagates untouched. Reads come both as GET with query parameters and as POST with a list body,
 * and every write (insert, lock, update, delete) is a POST. The class holds no state of its own
 * beyond the delegate.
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
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.TemplateThresholdInfoResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.TemplateThresholdInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of TemplateThresholdInfoResource: each operation only forwards to TemplateThresholdInfoResourceDelegate.
 */
@Service
@Path("/misara/svc-alarm/v1/templatethresholdinfo")
@Target(value = {
    "TemplateThresholdInfoResource"
}    )
public class TemplateThresholdInfoResource {
    // Spring injects this field, and the handlers use it without checking, so instances must come
    // from the container.
    @Autowired
    private TemplateThresholdInfoResourceDelegate delegate;

    // Takes the same input shape as /getcurtempthd but forwards to a different delegate method,
    // selectCurrentTemplateThreshold. Check both delegate paths before merging the two endpoints.
    @POST
    @Path("/selectcurtempthd")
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

    // Deletion is a POST carrying the records as a JSON list, and the delegate's String result
    // goes back as the response body.
    @POST
    @Path("/delete")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String doDelete(HttpContext context, List<TemplateThresholdInfo> inputStream)
        throws ServiceException
    {
        return delegate.doDelete(context, inputStream);
    }

    // thresholdType is an Integer while type and templateId are Strings. All three are handed on
    // unchecked, in that order.
    @GET
    @Path("/getbytype")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<TemplateThresholdInfo> doSelectByResTypeIdAndThresholdType(HttpContext context, @QueryParam("thresholdType") Integer thresholdType, @QueryParam("type") String type, @QueryParam("templateId") String templateId)
        throws ServiceException
    {
        return delegate.doSelectByResTypeIdAndThresholdType(context, thresholdType, type, templateId);
    }

    @GET
    @Path("/getalltemp")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<TemplateThresholdInfo> dogetalltempinfo(HttpContext context, @QueryParam("type") String type)
        throws ServiceException
    {
        return delegate.dogetalltempinfo(context, type);
    }

    @POST
    @Path("/getcurtempthd")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<TemplateThresholdInfo> doSelectCurrentTemplateThreshold(HttpContext context, List<TemplateThresholdInfo> inputStream)
        throws ServiceException
    {
        return delegate.doSelectCurrentTemplateThreshold(context, inputStream);
    }

    // This GET variant identifies the template by the type and tempid query values instead of a
    // body list.
    @GET
    @Path("/getcurtempthdinside")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<TemplateThresholdInfo> doSelectCurrentTemplateThresholdForInside(HttpContext context, @QueryParam("type") String type, @QueryParam("tempid") String tempid)
        throws ServiceException
    {
        return delegate.doSelectCurrentTemplateThresholdForInside(context, type, tempid);
    }

    // Returns nothing, so a client learns of failure only through a ServiceException raised by the
    // delegate.
    @POST
    @Path("/insert")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void doInsert(HttpContext context, @QueryParam("thresholdType") Integer thresholdType, List<TemplateThresholdInfo> inputStream)
        throws ServiceException
    {
        delegate.doInsert(context, thresholdType, inputStream);
    }

    // Mapped to /locktemp but forwards to doUpdateStatus. The thresholdType query value and the
    // body list go to the delegate as given.
    @POST
    @Path("/locktemp")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String doUpdateStatus(HttpContext context, @QueryParam("thresholdType") Integer thresholdType, List<TemplateThresholdInfo> inputStream)
        throws ServiceException
    {
        return delegate.doUpdateStatus(context, thresholdType, inputStream);
    }

    @POST
    @Path("/update")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<TemplateThresholdInfo> doUpdate(HttpContext context, @QueryParam("thresholdType") Integer thresholdType, List<TemplateThresholdInfo> inputStream)
        throws ServiceException
    {
        return delegate.doUpdate(context, thresholdType, inputStream);
    }
}
