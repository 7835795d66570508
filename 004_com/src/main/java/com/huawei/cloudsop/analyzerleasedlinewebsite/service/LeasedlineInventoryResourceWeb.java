/*
 * Exposes one JSON POST endpoint, qryInvData, under the
 * /analyzerleasedlinewebsite/v1/leasedlineinventoryresourceweb base path. It combines an
 * invContext query parameter with an InventoryRequest body and answers with the InventoryResponse
 * the delegate builds.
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
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.LeasedlineInventoryResourceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InventoryRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InventoryResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to LeasedlineInventoryResourceWebDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlinewebsite/v1/leasedlineinventoryresourceweb")
@Target(value = {
    "LeasedlineInventoryResourceWeb"
}    )
public class LeasedlineInventoryResourceWeb {
    // Spring field injection. This is the class's only state.
    @Autowired
    private LeasedlineInventoryResourceWebDelegate delegate;

    // This is the only endpoint here that mixes a query parameter with a JSON body.
    @POST
    @Path("/qryInvData")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public InventoryResponse qryInvData(HttpContext httpContext, @QueryParam("invContext") String invContext, InventoryRequest reqData)
        throws ServiceException
    {
        // invContext comes from the query string and reqData from the body. Either one is null if
        // the client omits it, and no check is made before the call.
        return delegate.qryInvData(httpContext, invContext, reqData);
    }
}
