/*
 * Handles transfer server settings under the
 * /analyzerleasedlinewebsite/v1/transmissionwebsiteresource base path. add, testConnection and
 * update each take a TransferServerInfo body, delete takes an id query parameter, and get returns
 * the current settings as a plain String. Only get produces a response value. The other four
 * signal success just by returning without a ServiceException.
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
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.TransmissionWebsiteResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TransferServerInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to TransmissionWebsiteResourceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlinewebsite/v1/transmissionwebsiteresource")
@Target(value = {
    "TransmissionWebsiteResource"
}    )
public class TransmissionWebsiteResource {
    // Spring injects this field, and all five endpoints use it.
    @Autowired
    private TransmissionWebsiteResourceDelegate delegate;

    // Takes the same TransferServerInfo body as testConnection and update.
    @POST
    @Path("/add")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void add(HttpContext context, TransferServerInfo transferServerInfo)
        throws ServiceException
    {
        // Returns no body, so a failure is visible only as a ServiceException from the delegate.
        delegate.add(context, transferServerInfo);
    }

    // The server to remove is chosen by the id query parameter alone, which is null when omitted.
    @DEL
    @Path("/delete")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void delete(HttpContext context, @QueryParam("id") String id)
        throws ServiceException
    {
        // Passed on unchecked and with no response body.
        delegate.delete(context, id);
    }

    // Takes no input besides the HTTP context.
    @GET
    @Path("/get")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String get(HttpContext context)
        throws ServiceException
    {
        // The delegate's String is sent as the body without being parsed.
        return delegate.get(context);
    }

    // This is a POST with a full TransferServerInfo body, so the settings can be checked without
    // being saved through add or update.
    @POST
    @Path("/testConnection")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void testConnection(HttpContext context, TransferServerInfo transferServerInfo)
        throws ServiceException
    {
        // Returns nothing. The outcome of the check is whether the delegate throws a
        // ServiceException.
        delegate.testConnection(context, transferServerInfo);
    }

    // Uses the same body type as add but is mapped to PUT.
    @PUT
    @Path("/update")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void update(HttpContext context, TransferServerInfo transferServerInfo)
        throws ServiceException
    {
        // Returns no body, and a ServiceException propagates unchanged.
        delegate.update(context, transferServerInfo);
    }
}
