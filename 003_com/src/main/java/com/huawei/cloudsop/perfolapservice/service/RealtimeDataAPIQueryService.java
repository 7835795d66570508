/*
 * Exposes a real-time query session for one resource type over REST, under a path that takes the
 * type as resourceSpec. POST start begins a query, GET datas reads data for a session and period,
 * and DEL stop ends a session. The session is named by the rtpQuerySessionId query parameter. Each
 * method hands its HTTP context, resourceSpec and parameters unchanged to the injected delegate
 * and returns what it returns, so the class keeps no state of its own.
 */
package com.huawei.cloudsop.perfolapservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.RealtimeDataAPIQueryServiceDelegate;
import com.huawei.cloudsop.perfolapservice.model.APIRTPDataReslut;
import com.huawei.cloudsop.perfolapservice.model.APIRTPRequest;
import com.huawei.cloudsop.perfolapservice.model.APIRealTimeDQResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Open API of real-time data: start, read and stop a query of a resource type.
 */
@Service
@Path("/misara/svc-realtime/v1/api/{resourceSpec}")
@Target(value = {
    "RealtimeDataAPIQueryService"
}    )
public class RealtimeDataAPIQueryService {
    // Injected by Spring. All the logic and any session state sit behind this delegate.
    @Autowired
    private RealtimeDataAPIQueryServiceDelegate delegate;

    // GET on .../{resourceSpec}/datas, answered as JSON. The period and session id come from the
    // query string.
    @GET
    @Path("/datas")
    @Produces({
        "application/json"
    })
    public APIRealTimeDQResponse doGetAPIDatas(HttpContext context, @PathParam("resourceSpec") String resourceSpec, @QueryParam("period") String period, @QueryParam("rtpQuerySessionId") int rtpQuerySessionId)
        throws ServiceException
    {
        // Passes straight through, so a ServiceException from the delegate reaches the caller as
        // it is.
        return delegate.doGetAPIDatas(context, resourceSpec, period, rtpQuerySessionId);
    }

    // POST on .../{resourceSpec}/start. The JSON body is bound to the APIRTPRequest argument.
    @POST
    @Path("/start")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public APIRTPDataReslut startRTPerfDataQuery(HttpContext context, @PathParam("resourceSpec") String resourceSpec, APIRTPRequest req)
        throws ServiceException
    {
        // The delegate decides what the returned APIRTPDataReslut holds.
        return delegate.startRTPerfDataQuery(context, resourceSpec, req);
    }

    // DEL on .../{resourceSpec}/stop, with the session given as a query parameter. It declares no
    // @Produces and returns no body.
    @DEL
    @Path("/stop")
    public void stopRTPerfDataQuery(HttpContext context, @PathParam("resourceSpec") String resourceSpec, @QueryParam("rtpQuerySessionId") int rtpQuerySessionId)
        throws ServiceException
    {
        // Passes straight through to the delegate.
        delegate.stopRTPerfDataQuery(context, resourceSpec, rtpQuerySessionId);
    }
}
