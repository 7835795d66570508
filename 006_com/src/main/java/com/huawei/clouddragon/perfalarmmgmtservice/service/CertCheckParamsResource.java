/*
 * Reads and updates certificate-check parameters under /misara/svc-alarm/v1/certcheck. A GET looks
 * up one parameter set by its id in the query string. A POST sends a whole CertCheckParams object
 * as the JSON body and returns the delegate's Boolean.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.CertCheckParamsResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.CertCheckParams;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of CertCheckParamsResource: each operation only forwards to CertCheckParamsResourceDelegate.
 */
@Service
@Path("/misara/svc-alarm/v1/certcheck")
@Target(value = {
    "CertCheckParamsResource"
}    )
public class CertCheckParamsResource {
    // Set by Spring; it is null if this class is built by hand.
    @Autowired
    private CertCheckParamsResourceDelegate delegate;

    // paramID is passed on as a string exactly as it arrived in the query.
    @GET
    @Path("/getParam")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public CertCheckParams getCertCheckParam(HttpContext context, @QueryParam("paramID") String paramID)
        throws ServiceException
    {
        return delegate.getCertCheckParam(context, paramID);
    }

    // certCheckParam has no @QueryParam, so it is bound from the JSON request body.
    @POST
    @Path("/updateParam")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean updateCertCheckParam(HttpContext context, CertCheckParams certCheckParam)
        throws ServiceException
    {
        return delegate.updateCertCheckParam(context, certCheckParam);
    }
}
