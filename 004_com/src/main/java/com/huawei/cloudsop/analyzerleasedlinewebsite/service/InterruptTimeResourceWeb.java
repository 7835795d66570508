/*
 * Exposes create, delete, paged query and update endpoints for interrupt-time records under
 * /analyzerleasedlinewebsite/v1/interrupttimeresourceweb. They map to POST, DEL, POST and PUT in
 * that order. Each one passes the HttpContext and the bound request straight to the injected
 * delegate. Create, delete and update return an InterruptTimeStatusResponse holding a status and
 * an errMsg, so callers read the outcome from that body as well as from any thrown
 * ServiceException.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.InterruptTimeResourceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeCreateRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimePageResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeQueryRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeStatusResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeUpdateRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to InterruptTimeResourceWebDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlinewebsite/v1/interrupttimeresourceweb")
@Target(value = {
    "InterruptTimeResourceWeb"
}    )
public class InterruptTimeResourceWeb {
    // Spring field injection. It stays null if the class is instantiated outside the container.
    @Autowired
    private InterruptTimeResourceWebDelegate delegate;

    // The body is bound to InterruptTimeCreateRequest. Its start and end times are boxed Longs, so
    // they can arrive as null rather than 0. The leased-line ids come as a list of strings.
    @POST
    @Path("/create")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public InterruptTimeStatusResponse create(HttpContext context, InterruptTimeCreateRequest interruptTimeCreateRequest)
        throws ServiceException
    {
        return delegate.create(context, interruptTimeCreateRequest);
    }

    // DEL takes the record id as a String query parameter, e.g. /delete?id=7. No request body is
    // read.
    @DEL
    @Path("/delete")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public InterruptTimeStatusResponse delete(HttpContext context, @QueryParam("id") String id)
        throws ServiceException
    {
        return delegate.delete(context, id);
    }

    // The JSON body carries leasedlineName, a list of SortOrder and a free-form page map. The
    // response pairs objList rows with an int total.
    @POST
    @Path("/queryData")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public InterruptTimePageResponse queryData(HttpContext context, InterruptTimeQueryRequest interruptTimeQueryRequest)
        throws ServiceException
    {
        return delegate.queryData(context, interruptTimeQueryRequest);
    }

    // The PUT body identifies the record by its Integer id and carries the new start and end times
    // as boxed Longs.
    @PUT
    @Path("/update")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public InterruptTimeStatusResponse update(HttpContext context, InterruptTimeUpdateRequest interruptTimeUpdateRequest)
        throws ServiceException
    {
        return delegate.update(context, interruptTimeUpdateRequest);
    }
}
