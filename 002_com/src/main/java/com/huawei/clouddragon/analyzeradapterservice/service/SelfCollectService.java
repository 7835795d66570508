/*
 * Exposes POST triggers under /analyzeradapterservice/v1/selfcollect: forwarding a JSON list of
 * records to a topic, a bodiless tiggle call, and eight jobs that each take a timestamp and a
 * timeInterval query parameter. Each handler makes exactly one call, under its own method name, to
 * the injected delegate with the same arguments, and returns nothing. The delegate is the class's
 * only state, so concurrent requests share only that object.
 */
package com.huawei.clouddragon.analyzeradapterservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.SelfCollectServiceDelegate;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to SelfCollectServiceDelegate, which builds the responses.
 */
@Service
@Path("/analyzeradapterservice/v1/selfcollect")
@Target(value = {
    "SelfCollectService"
}    )
public class SelfCollectService {
    // Injected by Spring and shared by all ten handlers.
    @Autowired
    private SelfCollectServiceDelegate delegate;

    // The topic comes from the query string, and the body is a JSON array whose objects are each
    // bound to a Map. Both reach the delegate unchecked, including a null topic or an empty list.
    @POST
    @Path("/forward")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void forward(HttpContext context, @QueryParam("topic") String topic, List<Map<String,Object>> data)
        throws ServiceException
    {
        delegate.forward(context, topic, data);
    }

    // Takes nothing but the context. Clients address it by the literal /tiggle segment, which
    // stays the same if the Java method is renamed.
    @POST
    @Path("/tiggle")
    @Produces({
        "application/json"
    })
    public void tiggle(HttpContext context)
        throws ServiceException
    {
        delegate.tiggle(context);
    }

    // From here on, each job takes timestamp as a boxed Long and timeInterval as a boxed Integer,
    // both from the query string. Either can be null, and neither is checked before the delegate
    // call.
    @POST
    @Path("/interrupttime")
    @Produces({
        "application/json"
    })
    public void computeInterruptTime(HttpContext context, @QueryParam("timestamp") Long timestamp, @QueryParam("timeInterval") Integer timeInterval)
        throws ServiceException
    {
        delegate.computeInterruptTime(context, timestamp, timeInterval);
    }

    // routeconfig, ochtrailsecondlvlsample and otstrailsecondlvlsample follow the same shape and
    // differ only in the path and the delegate method they reach.
    @POST
    @Path("/routeconfig")
    @Produces({
        "application/json"
    })
    public void computeRouteConfig(HttpContext context, @QueryParam("timestamp") Long timestamp, @QueryParam("timeInterval") Integer timeInterval)
        throws ServiceException
    {
        delegate.computeRouteConfig(context, timestamp, timeInterval);
    }

    @POST
    @Path("/ochtrailsecondlvlsample")
    @Produces({
        "application/json"
    })
    public void computeOCHTrailSecondLvlSampleConfig(HttpContext context, @QueryParam("timestamp") Long timestamp, @QueryParam("timeInterval") Integer timeInterval)
        throws ServiceException
    {
        delegate.computeOCHTrailSecondLvlSampleConfig(context, timestamp, timeInterval);
    }

    @POST
    @Path("/otstrailsecondlvlsample")
    @Produces({
        "application/json"
    })
    public void computeOTSTrailSecondLvlSampleConfig(HttpContext context, @QueryParam("timestamp") Long timestamp, @QueryParam("timeInterval") Integer timeInterval)
        throws ServiceException
    {
        delegate.computeOTSTrailSecondLvlSampleConfig(context, timestamp, timeInterval);
    }

    @POST
    @Path("/autoinstance")
    @Produces({
        "application/json"
    })
    public void reportAutoInstance(HttpContext context, @QueryParam("timestamp") Long timestamp, @QueryParam("timeInterval") Integer timeInterval)
        throws ServiceException
    {
        delegate.reportAutoInstance(context, timestamp, timeInterval);
    }

    @POST
    @Path("/cutovertime")
    @Produces({
        "application/json"
    })
    public void calculateCutovertime(HttpContext context, @QueryParam("timestamp") Long timestamp, @QueryParam("timeInterval") Integer timeInterval)
        throws ServiceException
    {
        delegate.calculateCutovertime(context, timestamp, timeInterval);
    }

    @POST
    @Path("/delaydata")
    @Produces({
        "application/json"
    })
    public void sendDelayDataToODAE(HttpContext context, @QueryParam("timestamp") Long timestamp, @QueryParam("timeInterval") Integer timeInterval)
        throws ServiceException
    {
        delegate.sendDelayDataToODAE(context, timestamp, timeInterval);
    }

    // The full path here is /analyzeradapterservice/v1/selfcollect/kafkanbitext. Like the others
    // it answers POST only and reads no request body.
    @POST
    @Path("/kafkanbitext")
    @Produces({
        "application/json"
    })
    public void switchKafkaNbiConfToText(HttpContext context, @QueryParam("timestamp") Long timestamp, @QueryParam("timeInterval") Integer timeInterval)
        throws ServiceException
    {
        delegate.switchKafkaNbiConfToText(context, timestamp, timeInterval);
    }
}
