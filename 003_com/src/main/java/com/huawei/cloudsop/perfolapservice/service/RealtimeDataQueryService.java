/*
 * Serves real-time data and the list of queried resources as JSON over REST. Each endpoint
 * forwards its HTTP context and parameters to the injected delegate and returns its result
 * unchanged, so the class holds no state. The data query takes its whole request as one
 * query-string value, named request.
 */
package com.huawei.cloudsop.perfolapservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.RealtimeDataQueryServiceDelegate;
import com.huawei.cloudsop.perfolapservice.model.RTPDataResponse;
import com.huawei.cloudsop.perfolapservice.model.RTPRequest;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Real-time data of resources, and the queried resources that the collector reads.
 */
@Service
@Path("/misara/svc-realtime/v1")
@Target(value = {
    "RealtimeDataQueryService"
}    )
public class RealtimeDataQueryService {
    // Injected by Spring and does all the work for the three endpoints.
    @Autowired
    private RealtimeDataQueryServiceDelegate delegate;

    // GET /datas. The request arrives as a single string query parameter, not as a body.
    @GET
    @Path("/datas")
    @Produces({
        "application/json"
    })
    public List<RTPDataResponse> doGetDatas(HttpContext context, @QueryParam("request") String request)
        throws ServiceException
    {
        // The delegate parses and answers the request.
        return delegate.doGetDatas(context, request);
    }

    // GET /resource takes no parameters beyond the context.
    @GET
    @Path("/resource")
    @Produces({
        "application/json"
    })
    public List<RTPRequest> doGetResource(HttpContext context)
        throws ServiceException
    {
        // Returns the delegate's list unchanged.
        return delegate.doGetResource(context);
    }

    // GET /resource/{resid}. It returns a list, not a single object, even though it is looked up
    // by one id.
    @GET
    @Path("/resource/{resid}")
    @Produces({
        "application/json"
    })
    public List<RTPRequest> doGetResourceById(HttpContext context, @PathParam("resid") String resid)
        throws ServiceException
    {
        // The resid path segment is passed on without any checks.
        return delegate.doGetResourceById(context, resid);
    }
}
