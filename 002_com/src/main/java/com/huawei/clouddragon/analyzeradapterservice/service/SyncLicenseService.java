/*
 * Provides a single bodiless POST on /analyzeradapterservice/v1/license/syncall that asks the
 * injected delegate to synchronise all licences. The delegate is the class's only state.
 */
package com.huawei.clouddragon.analyzeradapterservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.SyncLicenseServiceDelegate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to SyncLicenseServiceDelegate, which builds the responses.
 */
@Service
@Path("/analyzeradapterservice/v1/license")
@Target(value = {
    "SyncLicenseService"
}    )
public class SyncLicenseService {
    @Autowired
    private SyncLicenseServiceDelegate delegate;

    @POST
    @Path("/syncall")
    @Produces({
        "application/json"
    })
    public void syncAllLicense(HttpContext context)
        throws ServiceException
    {
        // Returns nothing, so the caller learns of a failure only through a ServiceException from
        // the delegate.
        delegate.syncAllLicense(context);
    }
}
