/*
 * Exposes two JSON endpoints under the northproxydataservice base path that read MEP data. A GET
 * takes service and NE identifiers from the query string, and a POST takes a MepConfigRequest
 * body. Each handler passes the HttpContext and its arguments straight to the injected delegate
 * and returns the delegate's result unchanged. Any ServiceException the delegate throws reaches
 * the framework as is.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.NorthProxyDataServiceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MepConfigRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NodeMepOutput;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmRsp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to NorthProxyDataServiceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlineservice/v1/northproxydataservice")
@Target(value = {
    "NorthProxyDataService"
}    )
public class NorthProxyDataService {
    // Injected by Spring field injection. Both handlers call it, so the class works only when
    // obtained as a Spring bean.
    @Autowired
    private NorthProxyDataServiceDelegate delegate;

    @GET
    @Path("/queryExistedMep")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ServicePmRsp queryExistedMep(HttpContext context, @QueryParam("serviceId") String serviceId, @QueryParam("neId") String neId)
        throws ServiceException
    {
        // Both identifiers go to the delegate in the order they were bound, and no checking
        // happens here.
        return delegate.queryExistedMep(context, serviceId, neId);
    }

    @POST
    @Path("/queryNodeMep")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public NodeMepOutput queryNodeMep(HttpContext context, MepConfigRequest mepConfigRequest)
        throws ServiceException
    {
        return delegate.queryNodeMep(context, mepConfigRequest);
    }
}
