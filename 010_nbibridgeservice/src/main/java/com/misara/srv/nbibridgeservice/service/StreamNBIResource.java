/*
 * Manages stream subscriptions at /v1/performance/stream. POST subscribes and DEL unsubscribes on
 * the same path with the same two query parameters, so only the HTTP method tells them apart. GET
 * /getipandport returns a Traffickafka object from the delegate. Every handler hands its arguments
 * straight to the injected delegate.
 */
package com.misara.srv.nbibridgeservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.misara.srv.nbibridgeservice.delegate.StreamNBIResourceDelegate;
import com.misara.srv.nbibridgeservice.model.StreamResponse;
import com.misara.srv.nbibridgeservice.model.Traffickafka;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/v1/performance/stream")
@Target(value = {
    "StreamNBIResource"
}    )
public class StreamNBIResource {
    @Autowired
    private StreamNBIResourceDelegate delegate;

    // resourceSpec is capped at 128 characters and periodSeconds at 256. Both are required but may
    // be empty. periodSeconds arrives as text, so any conversion to a number happens in the
    // delegate.
    @POST
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public StreamResponse subscribe(HttpContext context, @Size(max = 128, min = 0)
@QueryParam("resourceSpec")
@NotNull String resourceSpec, @Size(max = 256, min = 0)
@QueryParam("periodSeconds")
@NotNull String periodSeconds)
        throws ServiceException
    {
        return delegate.subscribe(context, resourceSpec, periodSeconds);
    }

    // Declares the same parameters and limits as subscribe, so the two handlers differ only in
    // HTTP method and in the delegate call they make.
    @DEL
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public StreamResponse unsubscribe(HttpContext context, @Size(max = 128, min = 0)
@QueryParam("resourceSpec")
@NotNull String resourceSpec, @Size(max = 256, min = 0)
@QueryParam("periodSeconds")
@NotNull String periodSeconds)
        throws ServiceException
    {
        return delegate.unsubscribe(context, resourceSpec, periodSeconds);
    }

    @GET
    @Path("/getipandport")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Traffickafka getIPAndPort(HttpContext context)
        throws ServiceException
    {
        return delegate.getIPAndPort(context);
    }
}
