/*
 * Answers one GET route by passing resourceTypeId, period and modelType from the query string to
 * the delegate and returning its InstanceCountResp unchanged.
 */
package com.huawei.cloudsop.trafficcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.InstanceCountServiceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.InstanceCountResp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to InstanceCountServiceDelegate.
 */
@Service
@Path("/trafficcollectorservice/v1/instancecountservice")
@Target(value = {
    "InstanceCountService"
}    )
public class InstanceCountService {
    // Spring-injected; null on an instance built outside the container.
    @Autowired
    private InstanceCountServiceDelegate delegate;

    // period is a primitive long, so it can never be null; resourceTypeId and modelType are
    // Strings passed as received.
    @GET
    @Path("/getInstanceCount")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public InstanceCountResp getInstanceCount(HttpContext oHttpContext, @QueryParam("resourceTypeId") String resourceTypeId, @QueryParam("period") long period, @QueryParam("modelType") String modelType)
        throws ServiceException
    {
        return delegate.getInstanceCount(oHttpContext, resourceTypeId, period, modelType);
    }
}
