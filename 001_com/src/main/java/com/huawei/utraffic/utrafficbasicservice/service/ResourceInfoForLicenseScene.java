/*
 * Answers one GET for license-scene resource information. It passes the query values and the
 * HttpContext to the injected delegate and returns the delegate's list as JSON, doing no checks
 * and keeping no state of its own.
 */
package com.huawei.utraffic.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.ResourceInfoForLicenseSceneDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.ResourceForFunction;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Resource of the ResourceInfoForLicenseScene API: serves each operation at its path and hands it to the delegate.
 */
@Service
@Path("/misara/svc-sysconfig/v1/license/scene")
@Target(value = {"ResourceInfoForLicenseScene"})
public class ResourceInfoForLicenseScene {
    @Autowired
    private ResourceInfoForLicenseSceneDelegate delegate;

    // The query parameter solution is bound to sceneName and featureid to the int fromLimit, so
    // the Java names differ from the API names. featureid must convert to an int before the
    // delegate is reached.
    @GET
    @Path("/resourceinfo")
    @Produces({"application/json"})
    public List<ResourceForFunction> getResourceInfo(HttpContext context, @QueryParam("solution") String sceneName, @QueryParam("featureid") int fromLimit)
        throws ServiceException {
        return delegate.getResourceInfo(context, sceneName, fromLimit);
    }
}
