/*
 * Exposes test-template endpoints under the testtemplateservice base path. Add and update take a
 * TestTemplate JSON body, delete takes templateIds from the query string, a paged GET lists
 * templates, and two parameterless GETs start and reset IP leased-line auto monitoring. Each
 * handler only passes the HttpContext and its arguments to the injected delegate. Only
 * addTestTemplate and getTestTemplates return a body.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.service;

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
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.TestTemplateServiceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TemplateResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplateCreateResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to TestTemplateServiceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlineservice/v1/testtemplateservice")
@Target(value = {
    "TestTemplateService"
}    )
public class TestTemplateService {
    // Spring-injected, and all six handlers rely on it.
    @Autowired
    private TestTemplateServiceDelegate delegate;

    @POST
    @Path("/addTestTemplate")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TestTemplateCreateResponse addTestTemplate(HttpContext hc, TestTemplate testTemplate)
        throws ServiceException
    {
        // The creation response is the delegate's object, returned unchanged.
        return delegate.addTestTemplate(hc, testTemplate);
    }

    @DEL
    @Path("/deleteTestTemplates")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void deleteTestTemplates(HttpContext hc, @QueryParam("templateIds") String templateIds)
        throws ServiceException
    {
        // templateIds arrives as one string, and any splitting into individual ids is done by the
        // delegate.
        delegate.deleteTestTemplates(hc, templateIds);
    }

    @GET
    @Path("/getTestTemplates")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TemplateResult getTestTemplates(HttpContext hc, @QueryParam("pageNo") int pageNo, @QueryParam("pageSize") int pageSize, @QueryParam("templateName") String templateName)
        throws ServiceException
    {
        // pageNo and pageSize are converted to ints from the query string, while templateName is
        // forwarded as given.
        return delegate.getTestTemplates(hc, pageNo, pageSize, templateName);
    }

    @GET
    @Path("/resetAutoMonitorIPLeasedLine")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void resetAutoMonitorIPLeasedLine(HttpContext hc)
        throws ServiceException
    {
        // Takes no input besides the context and returns no response body, so the caller learns of
        // failure only through a ServiceException.
        delegate.resetAutoMonitorIPLeasedLine(hc);
    }

    @GET
    @Path("/startAutoMonitorIPLeasedLine")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void startAutoMonitorIPLeasedLine(HttpContext hc)
        throws ServiceException
    {
        // Has the same shape as the reset endpoint: context in, nothing out.
        delegate.startAutoMonitorIPLeasedLine(hc);
    }

    @PUT
    @Path("/updateTestTemplate")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void updateTestTemplate(HttpContext hc, TestTemplate testTemplate)
        throws ServiceException
    {
        // Returns nothing even though it accepts a full template body.
        delegate.updateTestTemplate(hc, testTemplate);
    }
}
