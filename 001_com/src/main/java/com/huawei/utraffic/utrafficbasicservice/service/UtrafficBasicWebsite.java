/*
 * Serves service information at the base path. A GET hands the HttpContext to the injected
 * delegate and returns its String as JSON, with no query input and no state in this class.
 */
package com.huawei.utraffic.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.UtrafficBasicWebsiteDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Resource of the UtrafficBasicWebsite API: serves each operation at its path and hands it to the delegate.
 */
@Service
@Path("/utrafficbasicwebsite/v1/serviceinfo")
@Target(value = {"UtrafficBasicWebsite"})
public class UtrafficBasicWebsite {
    @Autowired
    private UtrafficBasicWebsiteDelegate delegate;

    // There are no parameters besides the context, so any variation in the answer comes from the
    // delegate or the request context.
    @GET
    @Produces({"application/json"})
    public String getServiceInfo(HttpContext context)
        throws ServiceException {
        return delegate.getServiceInfo(context);
    }
}
