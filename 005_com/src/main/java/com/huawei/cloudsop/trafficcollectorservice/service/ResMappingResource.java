/*
 * Serves two GET lookups keyed by a resource specification ID taken from the URL path. One returns
 * a single indicator ID string and the other a list of resource IDs, and the shared adapter
 * delegate computes both.
 */
package com.huawei.cloudsop.trafficcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.TrafficCollectorAdapterServiceDelegate;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The resource mapping of the collector adaptor at the paths its callers use
 * (ResSpecToIndicatorManager, ResSpecToResourceTypeManager); each handler only forwards to
 * TrafficCollectorAdapterServiceDelegate.
 */
@Service
@Path("/misara/svc-caculator/v1/resmapping")
public class ResMappingResource {
    /**
     * Spring injects this field. The same delegate type also backs TrafficCollectorAdapterService.
     */
    @Autowired
    private TrafficCollectorAdapterServiceDelegate delegate;

    /**
     * resSpecId is the last path segment, so /indicatorid/42 passes "42". The delegate's String is
     * returned as the response.
     */
    @GET
    @Path("/indicatorid/{resSpecId}")
    @Produces({
        "application/json"
    })
    public String getEMSIndicatorID(HttpContext context, @PathParam("resSpecId") String resSpecId)
        throws ServiceException
    {
        return delegate.getEMSIndicatorID(context, resSpecId);
    }

    /**
     * Uses the same path-segment binding as the indicator lookup and returns the delegate's list.
     */
    @GET
    @Path("/resourceid/{resSpecId}")
    @Produces({
        "application/json"
    })
    public List<String> getEMSResourceID(HttpContext context, @PathParam("resSpecId") String resSpecId)
        throws ServiceException
    {
        return delegate.getEMSResourceID(context, resSpecId);
    }
}
