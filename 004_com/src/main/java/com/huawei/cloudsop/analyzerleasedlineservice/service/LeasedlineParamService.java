/*
 * Publishes a read and a write of ParamConfig on the class path itself. GET returns a ParamConfig
 * for two query values. POST sends one in the body and gets back an UpdateParamResponse, a type
 * with no fields that ignores unknown JSON properties.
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
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.LeasedlineParamServiceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ParamConfig;
import com.huawei.cloudsop.analyzerleasedlineservice.model.UpdateParamResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to LeasedlineParamServiceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlineservice/v1/paramconfig")
@Target(value = {
    "LeasedlineParamService"
}    )
public class LeasedlineParamService {
    // Set by Spring field injection; null if the class is created without Spring.
    @Autowired
    private LeasedlineParamServiceDelegate delegate;

    // Neither method has its own @Path, so only the HTTP method, GET or POST, tells the two
    // endpoints on this URL apart.
    @GET
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ParamConfig queryParamConfig(HttpContext httpContext, @QueryParam("func") String productCode, @QueryParam("name") String stdVersion)
        throws ServiceException
    {
        // The query names differ from the variables: func binds productCode and name binds
        // stdVersion.
        return delegate.queryParamConfig(httpContext, productCode, stdVersion);
    }

    @POST
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public UpdateParamResponse updateParamConfig(HttpContext httpContext, ParamConfig paramConfig)
        throws ServiceException
    {
        return delegate.updateParamConfig(httpContext, paramConfig);
    }
}
