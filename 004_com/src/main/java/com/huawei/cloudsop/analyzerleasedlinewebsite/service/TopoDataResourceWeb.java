/*
 * Exposes one JSON POST endpoint, getTopoDataInfo, under the
 * /analyzerleasedlinewebsite/v1/topodataresourceweb base path. It passes a TopoRequest body
 * together with the queryName and priority query parameters and answers with a TopoDataResp.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.TopoDataResourceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TopoDataResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TopoRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to TopoDataResourceWebDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlinewebsite/v1/topodataresourceweb")
@Target(value = {
    "TopoDataResourceWeb"
}    )
public class TopoDataResourceWeb {
    // Spring field injection. The class holds no other state.
    @Autowired
    private TopoDataResourceWebDelegate delegate;

    // Uses the same queryName and priority query parameters as the data and SLA endpoints.
    @POST
    @Path("/getTopoDataInfo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TopoDataResp getTopoDataInfo(HttpContext context, TopoRequest topoReq, @QueryParam("queryName") String queryName, @QueryParam("priority") String priority)
        throws ServiceException
    {
        // Query parameters the client omits arrive as null and are passed on unchecked.
        return delegate.getTopoDataInfo(context, topoReq, queryName, priority);
    }
}
