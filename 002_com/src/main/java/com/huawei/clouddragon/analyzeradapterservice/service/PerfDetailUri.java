/*
 * Answers a JSON UriRequestBody with a UriResponseInfo for a performance detail request, and the
 * injected delegate does all the work. The class keeps no state apart from that delegate.
 */
package com.huawei.clouddragon.analyzeradapterservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.PerfDetailUriDelegate;
import com.huawei.clouddragon.analyzeradapterservice.model.UriRequestBody;
import com.huawei.clouddragon.analyzeradapterservice.model.UriResponseInfo;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to PerfDetailUriDelegate, which builds the responses.
 */
@Service
@Path("/analyzeradapterservice/v1/perfdetailuri")
@Target(value = {
    "PerfDetailUri"
}    )
public class PerfDetailUri {
    @Autowired
    private PerfDetailUriDelegate delegate;

    // Has no method-level @Path, so it answers POST on /analyzeradapterservice/v1/perfdetailuri.
    // The delegate's result is returned unchanged, and its ServiceException propagates unchanged
    // too.
    @POST
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public UriResponseInfo getPerfDetailUri(HttpContext context, UriRequestBody uriRequestBody)
        throws ServiceException
    {
        return delegate.getPerfDetailUri(context, uriRequestBody);
    }
}
