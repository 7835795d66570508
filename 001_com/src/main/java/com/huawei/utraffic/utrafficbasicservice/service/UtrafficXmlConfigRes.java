/*
 * Looks up XML configuration entries by value. A GET on the value sub-path passes the value query
 * string and the HttpContext to the injected delegate and returns its list of XmlConfigInfo as
 * JSON.
 */
package com.huawei.utraffic.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.UtrafficXmlConfigResDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.XmlConfigInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Resource of the UtrafficXmlConfigRes API: serves each operation at its path and hands it to the delegate.
 */
@Service
@Path("/misaRa/svc-sysconfig/v1/xmlconfiginfo")
@Target(value = {"UtrafficXmlConfigRes"})
public class UtrafficXmlConfigRes {
    @Autowired
    private UtrafficXmlConfigResDelegate delegate;

    // The value is passed on unchecked. The delegate decides how it matches and what an absent
    // value yields.
    @GET
    @Path("/value")
    @Produces({"application/json"})
    public List<XmlConfigInfo> getXmlConfigInfoByValue(HttpContext context, @QueryParam("value") String value)
        throws ServiceException {
        return delegate.getXmlConfigInfoByValue(context, value);
    }
}
