/*
 * Exposes system-parameter operations over HTTP and passes each call, with its HttpContext,
 * straight to ParaResourceDelegate, returning the result untouched. The base path serves both
 * query and update, and the HTTP method alone chooses between them. Sub-paths serve function
 * names, the secured query, the secured keys and the map-region update. No handler checks or
 * converts its input, and any ServiceException from the delegate passes up unchanged.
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
import com.huawei.utraffic.utrafficbasicservice.delegate.ParaResourceDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.KeyName;
import com.huawei.utraffic.utrafficbasicservice.model.SysCfgPara;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Resource of the ParaResource API: serves each operation at its path and hands it to the delegate.
 */
@Service
@Path("/misara/svc-sysconfig/v1/paraconfig")
@Target(value = {"ParaResource"})
public class ParaResource {
    // Spring fills this field after construction. In an instance made with new it stays null, and
    // every handler would then throw NullPointerException.
    @Autowired
    private ParaResourceDelegate delegate;

    // The query key fun binds to the func parameter, so clients must send fun, not func.
    @GET
    @Produces({"application/json"})
    public List<SysCfgPara> querySysConfig(HttpContext context, @QueryParam("fun") String func, @QueryParam("name") String name)
        throws ServiceException {
        return delegate.querySysConfig(context, func, name);
    }

    @POST
    @Consumes({"application/json"})
    public void updateSysConfig(HttpContext context, List<SysCfgPara> paras)
        throws ServiceException {
        delegate.updateSysConfig(context, paras);
    }

    @GET
    @Path("/allfunname")
    @Produces({"application/json"})
    public List<String> queryAllFunName(HttpContext context)
        throws ServiceException {
        return delegate.queryAllFunName(context);
    }

    // Because cipher is a primitive boolean, the delegate never receives null for it.
    @GET
    @Path("/sec")
    @Produces({"application/json"})
    public List<SysCfgPara> querySysConfigSec(HttpContext context, @QueryParam("fun") String func, @QueryParam("name") String name, @QueryParam("initvalue") String initvalue, @QueryParam("cipher") boolean cipher)
        throws ServiceException {
        return delegate.querySysConfigSec(context, func, name, initvalue, cipher);
    }

    @GET
    @Path("/seckey")
    @Produces({"application/json"})
    public List<KeyName> querySecKey(HttpContext context)
        throws ServiceException {
        return delegate.querySecKey(context);
    }

    // This is its own POST path, so map-region entries reach a different delegate method than the
    // general update at the base path.
    @POST
    @Path("/mapregion")
    @Consumes({"application/json"})
    public void updateMapRegionConfig(HttpContext context, List<SysCfgPara> paras)
        throws ServiceException {
        delegate.updateMapRegionConfig(context, paras);
    }
}
