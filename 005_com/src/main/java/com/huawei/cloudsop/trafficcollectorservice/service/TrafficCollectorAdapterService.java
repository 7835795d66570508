/*
 * Offers the same two resource-specification lookups as ResMappingResource under a different base
 * path. Here resSpecId is read from the query string instead of the path, and the results come
 * straight from the shared adapter delegate.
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
import com.huawei.cloudsop.trafficcollectorservice.delegate.TrafficCollectorAdapterServiceDelegate;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to TrafficCollectorAdapterServiceDelegate.
 */
@Service
@Path("/trafficcollectorservice/v1/trafficcollectoradapterservice")
@Target(value = {
    "TrafficCollectorAdapterService"
}    )
public class TrafficCollectorAdapterService {
    // Spring injects this field. It is the same delegate type that ResMappingResource uses.
    @Autowired
    private TrafficCollectorAdapterServiceDelegate delegate;

    // Reached as GET .../getEMSIndicatorID?resSpecId=42, which reaches the same delegate method as
    // ResMappingResource's /indicatorid/42.
    @GET
    @Path("/getEMSIndicatorID")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String getEMSIndicatorID(HttpContext context, @QueryParam("resSpecId") String resSpecId)
        throws ServiceException
    {
        return delegate.getEMSIndicatorID(context, resSpecId);
    }

    // Query-string counterpart of ResMappingResource.getEMSResourceID that calls the same delegate
    // method and returns its list.
    @GET
    @Path("/getEMSResourceID")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<String> getEMSResourceID(HttpContext context, @QueryParam("resSpecId") String resSpecId)
        throws ServiceException
    {
        return delegate.getEMSResourceID(context, resSpecId);
    }
}
