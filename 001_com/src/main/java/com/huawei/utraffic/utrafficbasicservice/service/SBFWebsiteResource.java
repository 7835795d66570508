/*
 * Answers a GET on the base path with a map from string keys to Boolean flags. The injected
 * delegate builds the map from the ids query value and the HttpContext; this class adds nothing
 * and holds no state.
 */
package com.huawei.utraffic.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.SBFWebsiteResourceDelegate;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Resource of the SBFWebsiteResource API: serves each operation at its path and hands it to the delegate.
 */
@Service
@Path("/utrafficbasicwebsite/v1/sbf/permission")
@Target(value = {"SBFWebsiteResource"})
public class SBFWebsiteResource {
    @Autowired
    private SBFWebsiteResourceDelegate delegate;

    // No sub-path is given, so this handler serves the base path itself. ids arrives as one string
    // and is passed on unsplit.
    @GET
    @Produces({"application/json"})
    public Map<String, Boolean> getOperationKeyPermission(HttpContext context, @QueryParam("ids") String ids)
        throws ServiceException {
        return delegate.getOperationKeyPermission(context, ids);
    }
}
