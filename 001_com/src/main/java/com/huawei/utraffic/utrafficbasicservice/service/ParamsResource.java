/*
 * Exposes the app-side parameter API and forwards each call, with its HttpContext, to
 * ParamsResourceDelegate, returning the result as is. GET and POST on the base path read and write
 * parameters. Function names come back here as one String, not as a list as in ParaResource.
 */
package com.huawei.utraffic.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.ParamsResourceDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.SysCfgPara;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Resource of the ParamsResource API: serves each operation at its path and hands it to the delegate.
 */
@Service
@Path("/misara/app/sysconfig/params")
@Target(value = {"ParamsResource"})
public class ParamsResource {
    // Set by Spring field injection; until then, every handler would throw NullPointerException.
    @Autowired
    private ParamsResourceDelegate delegate;

    @GET
    @Path("/allfunname")
    @Produces({"application/json"})
    public String getAllFunName(HttpContext context)
        throws ServiceException {
        return delegate.getAllFunName(context);
    }

    // The query key is fun, and it fills the func parameter.
    @GET
    @Produces({"application/json"})
    public List<SysCfgPara> getParams(HttpContext context, @QueryParam("fun") String func, @QueryParam("name") String name)
        throws ServiceException {
        return delegate.getParams(context, func, name);
    }

    // Unlike ParaResource's void update, this write answers with a JSON string from the delegate.
    @POST
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String setParams(HttpContext context, List<SysCfgPara> params)
        throws ServiceException {
        return delegate.setParams(context, params);
    }
}
