/*
 * Accepts a POST whose payload is a list of RTPRequest objects and hands the whole list to the
 * delegate in one call. It returns the single RTPResponse the delegate builds for it.
 */
package com.huawei.cloudsop.trafficcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.TrafficCollectorRealTimeOperationServiceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.RTPRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.RTPResponse;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to TrafficCollectorRealTimeOperationServiceDelegate.
 */
@Service
@Path("/misara/svc-sysconfig/v1/realtimeoperation")
@Target(value = {
    "TrafficCollectorRealTimeOperationService"
}    )
public class TrafficCollectorRealTimeOperationService {
    // Spring injects this field, and the handler uses it without a null check.
    @Autowired
    private TrafficCollectorRealTimeOperationServiceDelegate delegate;

    // The list parameter has no annotation, so it is not taken from the query string. One response
    // covers every entry, with no per-item results at this level.
    @POST
    @Path("/notify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public RTPResponse realTimeOperationHandler(HttpContext context, List<RTPRequest> rtpRequestList)
        throws ServiceException
    {
        return delegate.realTimeOperationHandler(context, rtpRequestList);
    }
}
