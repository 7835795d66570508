/*
 * Exposes the certificate detection parameters as a read and write pair under
 * /perfalarmmgmtwebsite/v1/certificatedetection. A GET returns the current
 * CertificateDetectionParams, and a POST submits a new set. Both calls hand the framework's
 * HttpContext and their input straight to the injected delegate.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.CertificateDetectionDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.CertificateDetectionParams;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of CertificateDetection: each operation only forwards to CertificateDetectionDelegate.
 */
@Service
@Path("/perfalarmmgmtwebsite/v1/certificatedetection")
@Target(value = {
    "CertificateDetection"
}    )
public class CertificateDetection {
    // Injected by Spring. It is the sole dependency and the only state of the resource.
    @Autowired
    private CertificateDetectionDelegate delegate;

    @GET
    @Path("/getCertDetectionParams")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public CertificateDetectionParams getCertDetectionParams(HttpContext context)
        throws ServiceException
    {
        return delegate.getCertDetectionParams(context);
    }

    // The JSON body is bound to a CertificateDetectionParams object and forwarded as is. The
    // Boolean result is the delegate's, and no validation happens at this layer.
    @POST
    @Path("/updateCertDetectionParams")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean updateCertDetectionParams(HttpContext context, CertificateDetectionParams certDetectionParams)
        throws ServiceException
    {
        return delegate.updateCertDetectionParams(context, certDetectionParams);
    }
}
