/*
 * Serves FTP configuration calls under its own base path using several HTTP verbs: add and test by
 * POST, modify by PUT, delete by DEL, and attribute and list lookups by GET. Add, modify and test
 * receive the raw request body as a String, delete takes such a string from the inputStreamStr
 * query parameter, and getFTPAttr takes ftptype from the query; no parsing happens here, and
 * results return unchanged.
 */
package com.huawei.cloudsop.trafficcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.FTPConfigServiceWebROAResDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.FTPConfig;
import com.huawei.cloudsop.trafficcollectorservice.model.LCList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to FTPConfigServiceWebROAResDelegate.
 */
@Service
@Path("/misara/app/sysconfig/ftpconfig")
@Target(value = {
    "FTPConfigServiceWebROARes"
}    )
public class FTPConfigServiceWebROARes {
    // Injected by Spring; each handler calls it, so the class only works as a container-managed
    // bean.
    @Autowired
    private FTPConfigServiceWebROAResDelegate delegate;

    // The body arrives unparsed as a String; the delegate's Integer result is returned without any
    // check.
    @POST
    @Path("/addFTP")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer addFTP(HttpContext httpContext, String inputStreamStr)
        throws ServiceException
    {
        return delegate.addFTP(httpContext, inputStreamStr);
    }

    // Unlike addFTP, the payload comes from the inputStreamStr query parameter, not from the
    // request body.
    @DEL
    @Path("/delFTP")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer delFTP(HttpContext httpContext, @QueryParam("inputStreamStr") String inputStreamStr)
        throws ServiceException
    {
        return delegate.delFTP(httpContext, inputStreamStr);
    }

    // Looks up the FTP settings for the ftptype query value and returns the delegate's FTPConfig.
    @GET
    @Path("/getFTPAttr")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public FTPConfig getFTPAttr(HttpContext httpContext, @QueryParam("ftptype") String ftptype)
        throws ServiceException
    {
        return delegate.getFTPAttr(httpContext, ftptype);
    }

    // PUT counterpart of addFTP, with the same raw-string body and Integer result.
    @PUT
    @Path("/modFTP")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer modFTP(HttpContext httpContext, String inputStreamStr)
        throws ServiceException
    {
        return delegate.modFTP(httpContext, inputStreamStr);
    }

    // Passes the raw body to the delegate's testSFTP and returns its Integer.
    @POST
    @Path("/testSFTP")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer testSFTP(HttpContext httpContext, String inputStreamStr)
        throws ServiceException
    {
        return delegate.testSFTP(httpContext, inputStreamStr);
    }

    // Takes no input besides the HTTP context and returns the delegate's LCList.
    @GET
    @Path("/getLCList")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public LCList getLCList(HttpContext httpContext)
        throws ServiceException
    {
        return delegate.getLCList(httpContext);
    }
}
