/*
 * Lists the resource types of the NBI text export, each a ResourceInfo with its metrics, through
 * one GET that forwards to an injected delegate.
 */
package com.huawei.cloudsop.perfolapservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.PerfOLAPNBIServiceDelegate;
import com.huawei.cloudsop.perfolapservice.model.ResourceInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Resource types and metrics of the NBI text export.
 */
@Service
@Path("/perfolapservice/v1/nbi/resources")
@Target(value = {
    "PerfOLAPNBIService"
}    )
public class PerfOLAPNBIService {
    // Injected by Spring, and the only collaborator of this class.
    @Autowired
    private PerfOLAPNBIServiceDelegate delegate;

    // Takes no parameters beyond the context, and the list the delegate returns is sent as the
    // JSON reply unchanged.
    @GET
    @Produces({
        "application/json"
    })
    public List<ResourceInfo> doGetResourceConfig(HttpContext context)
        throws ServiceException
    {
        return delegate.doGetResourceConfig(context);
    }
}
