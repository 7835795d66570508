/*
 * Exposes CRUD-style JSON endpoints for TransferServerInfo records on the ftpconfig base path,
 * plus a testConnection sub-path. Add, get, update and delete share the base path and differ only
 * by HTTP method. Every handler forwards the HttpContext and its arguments to the injected
 * delegate, and only get returns data, as a String.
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
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.TransmissionClientResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TransferServerInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to TransmissionClientResourceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlineservice/v1/ftpconfig")
@Target(value = {
    "TransmissionClientResource"
}    )
public class TransmissionClientResource {
    // Spring field injection, and all five handlers call it.
    @Autowired
    private TransmissionClientResourceDelegate delegate;

    @POST
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void add(HttpContext httpContext, TransferServerInfo transferServerInfo)
        throws ServiceException
    {
        // A POST on the base path with a TransferServerInfo body, returning no response body.
        delegate.add(httpContext, transferServerInfo);
    }

    @DEL
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void delete(HttpContext httpContext, @QueryParam("id") String id)
        throws ServiceException
    {
        // Deletion is keyed by the id query value rather than by a body.
        delegate.delete(httpContext, id);
    }

    @GET
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String get(HttpContext httpContext)
        throws ServiceException
    {
        // The configuration comes back as a String, not as a TransferServerInfo object.
        return delegate.get(httpContext);
    }

    @POST
    @Path("/testConnection")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void testConnection(HttpContext httpContext, TransferServerInfo transferServerInfo)
        throws ServiceException
    {
        // Uses the same body type as add but sits on its own sub-path, so it does not collide with
        // the POST bound to the base path.
        delegate.testConnection(httpContext, transferServerInfo);
    }

    @PUT
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void update(HttpContext httpContext, TransferServerInfo transferServerInfo)
        throws ServiceException
    {
        // A PUT on the base path that reuses the TransferServerInfo body type of add.
        delegate.update(httpContext, transferServerInfo);
    }
}
