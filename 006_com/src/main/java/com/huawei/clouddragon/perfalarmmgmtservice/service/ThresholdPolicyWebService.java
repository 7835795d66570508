/*
 * Manages threshold policies over JSON HTTP: reading a page of policies, updating, inserting,
 * deleting by template ids and listing the resource properties of a type. Every handler forwards
 * its HttpContext and arguments unchanged to the Spring-injected ThresholdPolicyWebServiceDelegate
 * and returns its result as is. ServiceException propagates untouched. Read, update and insert
 * share the bare base path and differ only by HTTP verb, while delete and property use sub-paths.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.ThresholdPolicyWebServiceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.PolicyObject;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ResourceProp;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicyAlterPara;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of ThresholdPolicyWebService: each operation only forwards to ThresholdPolicyWebServiceDelegate.
 */
@Service
@Path("/perfalarmmgmtservice/v1/threshold/policy")
@Target(value = {
    "ThresholdPolicyWebService"
}    )
public class ThresholdPolicyWebService {
    // Spring injects this field, and every handler uses it without a null check.
    @Autowired
    private ThresholdPolicyWebServiceDelegate delegate;

    // All five query values, including the Integer paging values pageSize and page, are passed on
    // unchecked, and no default page or size is applied here.
    @GET
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public PolicyObject getThresholdPolicy(HttpContext context, @QueryParam("resTypeId") String resTypeId, @QueryParam("pageSize") Integer pageSize, @QueryParam("page") Integer page, @QueryParam("templateName") String templateName, @QueryParam("appId") String appId)
        throws ServiceException
    {
        return delegate.getThresholdPolicy(context, resTypeId, pageSize, page, templateName, appId);
    }

    // Update and insert take the same ThresholdPolicyAlterPara body, so only the verb (PUT here,
    // POST below) decides which delegate method runs.
    @PUT
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void updateThresholdPolicy(HttpContext context, ThresholdPolicyAlterPara thresholdPolicyAlterPara)
        throws ServiceException
    {
        delegate.updateThresholdPolicy(context, thresholdPolicyAlterPara);
    }

    @POST
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void insertThresholdPolicy(HttpContext context, ThresholdPolicyAlterPara thresholdPolicyAlterPara)
        throws ServiceException
    {
        delegate.insertThresholdPolicy(context, thresholdPolicyAlterPara);
    }

    // Deletion is a POST on /delete that carries the template ids as a JSON list of strings in the
    // body.
    @POST
    @Path("/delete")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void deleteThresholdPolicy(HttpContext context, List<String> templateIds)
        throws ServiceException
    {
        delegate.deleteThresholdPolicy(context, templateIds);
    }

    // resTypeId is a String here, the same type getThresholdPolicy takes.
    @GET
    @Path("/property")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<ResourceProp> getProperty(HttpContext context, @QueryParam("resTypeId") String resTypeId)
        throws ServiceException
    {
        return delegate.getProperty(context, resTypeId);
    }
}
