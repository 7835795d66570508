/*
 * Offers the same five FTP operations as FTPConfigServiceWebROARes, minus getLCList, under a
 * different base path, but every route here is a POST whose body arrives as a raw String, ftptype
 * of getFTPAttr included. Delegate results return unchanged and ServiceException passes through.
 */
package com.huawei.cloudsop.trafficcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.FTPResourceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.FTPConfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to FTPResourceDelegate.
 */
@Service
@Path("/misara/srv/sysconfig/ftpconfig")
@Target(value = {
    "FTPResource"
}    )
public class FTPResource {
    // Injected by Spring; null on any instance the container did not build.
    @Autowired
    private FTPResourceDelegate delegate;

    // The propDetai body string goes to the delegate as is, and its Integer comes back unchanged.
    @POST
    @Path("/addFTP")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer addFTP(HttpContext httpRequestConext, String propDetai)
        throws ServiceException
    {
        return delegate.addFTP(httpRequestConext, propDetai);
    }

    // Delete also uses POST, with its details in the body rather than in a query parameter as in
    // FTPConfigServiceWebROARes.
    @POST
    @Path("/delFTP")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer delFTP(HttpContext httpRequestConext, String propDetai)
        throws ServiceException
    {
        return delegate.delFTP(httpRequestConext, propDetai);
    }

    // The ftptype arrives as the whole request body string, not as a query parameter.
    @POST
    @Path("/getFTPAttr")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public FTPConfig getFTPAttr(HttpContext httpRequestConext, String ftptype)
        throws ServiceException
    {
        return delegate.getFTPAttr(httpRequestConext, ftptype);
    }

    // Modify by POST here, where FTPConfigServiceWebROARes uses PUT; same String in, Integer out.
    @POST
    @Path("/modFTP")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer modFTP(HttpContext httpRequestConext, String propDetai)
        throws ServiceException
    {
        return delegate.modFTP(httpRequestConext, propDetai);
    }

    // Forwards the body to the delegate's testSFTP and returns its Integer result.
    @POST
    @Path("/testSFTP")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer testSFTP(HttpContext httpRequestConext, String propDetai)
        throws ServiceException
    {
        return delegate.testSFTP(httpRequestConext, propDetai);
    }
}
