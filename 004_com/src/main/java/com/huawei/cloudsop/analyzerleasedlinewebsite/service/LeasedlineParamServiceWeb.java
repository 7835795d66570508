/*
 * Reads and writes parameter configuration under the
 * /analyzerleasedlinewebsite/v1/leasedlineparamserviceweb base path. The GET endpoint picks one
 * entry by the group and param query parameters and returns it as a ParamConfig. The PUT endpoint
 * takes a ParamConfig body and answers with an UpdateParamResponse.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.LeasedlineParamServiceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ParamConfig;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.UpdateParamResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to LeasedlineParamServiceWebDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlinewebsite/v1/leasedlineparamserviceweb")
@Target(value = {
    "LeasedlineParamServiceWeb"
}    )
public class LeasedlineParamServiceWeb {
    // Spring injects this field. Both endpoints share it and the class holds nothing else.
    @Autowired
    private LeasedlineParamServiceWebDelegate delegate;

    // group and param come only from the query string, so a GET without them passes nulls to the
    // delegate.
    @GET
    @Path("/queryParamConfig")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ParamConfig queryParamConfig(HttpContext httpContext, @QueryParam("group") String group, @QueryParam("param") String param)
        throws ServiceException
    {
        // The ParamConfig returned here is the same type that updateParamConfig accepts as its
        // body.
        return delegate.queryParamConfig(httpContext, group, param);
    }

    // The only input is the ParamConfig body, which is passed on whole with no checks here.
    @PUT
    @Path("/updateParamConfig")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public UpdateParamResponse updateParamConfig(HttpContext httpContext, ParamConfig param)
        throws ServiceException
    {
        // A ServiceException from the delegate reaches the framework unchanged.
        return delegate.updateParamConfig(httpContext, param);
    }
}
