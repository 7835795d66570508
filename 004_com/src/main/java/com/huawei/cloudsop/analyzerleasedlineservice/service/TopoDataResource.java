/*
 * Exposes one POST endpoint under the topodataresource base path. It combines a TopoRequest JSON
 * body with dataType and ip query values and returns the injected delegate's TopoDataResp, with
 * ServiceException propagating unchanged.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.TopoDataResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TopoDataResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TopoRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to TopoDataResourceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlineservice/v1/topodataresource")
@Target(value = {
    "TopoDataResource"
}    )
public class TopoDataResource {
    // Injected by Spring, and the single handler dereferences it.
    @Autowired
    private TopoDataResourceDelegate delegate;

    @POST
    @Path("/getTopoDataInfo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TopoDataResp getTopoDataInfo(HttpContext hc, TopoRequest topoReq, @QueryParam("dataType") String dataType, @QueryParam("ip") String ip)
        throws ServiceException
    {
        // The body and both query strings go to the delegate in declaration order. Any dependence
        // of the result on dataType or ip is decided there.
        return delegate.getTopoDataInfo(hc, topoReq, dataType, ip);
    }
}
