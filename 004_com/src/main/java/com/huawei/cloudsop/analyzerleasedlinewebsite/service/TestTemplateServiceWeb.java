/*
 * Maintains test templates under the /analyzerleasedlinewebsite/v1/testtemplateserviceweb base
 * path. A TestTemplate body is used both to add a template (POST, answers with a
 * TestTemplateCreateResponse) and to update one (PUT, no body). Templates are deleted by an ids
 * query string and listed page by page with an optional templateName filter. Apart from the
 * injected delegate the class holds no state.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.TestTemplateServiceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TemplateResult;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TestTemplate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TestTemplateCreateResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to TestTemplateServiceWebDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlinewebsite/v1/testtemplateserviceweb")
@Target(value = {
    "TestTemplateServiceWeb"
}    )
public class TestTemplateServiceWeb {
    // Spring field injection, shared by all four endpoints.
    @Autowired
    private TestTemplateServiceWebDelegate delegate;

    // Accepts the same TestTemplate type that updateTestTemplate accepts, but only this endpoint
    // returns a response object.
    @POST
    @Path("/addTestTemplate")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TestTemplateCreateResponse addTestTemplate(HttpContext context, TestTemplate testTemplate)
        throws ServiceException
    {
        // The create response comes straight from the delegate.
        return delegate.addTestTemplate(context, testTemplate);
    }

    // ids is a single String query parameter. How it is split into individual ids is up to the
    // delegate.
    @DEL
    @Path("/deleteTestTemplates")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void deleteTestTemplates(HttpContext context, @QueryParam("ids") String ids)
        throws ServiceException
    {
        // Returns nothing. A normal return is the only sign that the delete worked, and a failure
        // surfaces as the delegate's ServiceException.
        delegate.deleteTestTemplates(context, ids);
    }

    // pageNo and pageSize are primitive ints, so they cannot be null. templateName is a String and
    // is null when omitted.
    @GET
    @Path("/getTestTemplates")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TemplateResult getTestTemplates(HttpContext context, @QueryParam("pageNo") int pageNo, @QueryParam("pageSize") int pageSize, @QueryParam("templateName") String templateName)
        throws ServiceException
    {
        // All three query values are passed on unchanged, with no range check here.
        return delegate.getTestTemplates(context, pageNo, pageSize, templateName);
    }

    // Takes a TestTemplate body, the same type addTestTemplate takes.
    @PUT
    @Path("/updateTestTemplate")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void updateTestTemplate(HttpContext context, TestTemplate testTemplate)
        throws ServiceException
    {
        // Like the delete, this returns no body, so success means only that no ServiceException
        // was thrown.
        delegate.updateTestTemplate(context, testTemplate);
    }
}
