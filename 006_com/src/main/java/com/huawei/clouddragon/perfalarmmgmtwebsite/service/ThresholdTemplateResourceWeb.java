/*
 * Looks up a threshold template by name through a single GET,
 * /perfalarmmgmtwebsite/v1/thresholdtemplateresourceweb/selectThresholdTemplateByName. It returns
 * the String the delegate produces.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.ThresholdTemplateResourceWebDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of ThresholdTemplateResourceWeb: each operation only forwards to ThresholdTemplateResourceWebDelegate.
 */
@Service
@Path("/perfalarmmgmtwebsite/v1/thresholdtemplateresourceweb")
@Target(value = {
    "ThresholdTemplateResourceWeb"
}    )
public class ThresholdTemplateResourceWeb {
    // Spring-injected and the only state of the resource.
    @Autowired
    private ThresholdTemplateResourceWebDelegate delegate;

    // tempType binds as an Integer, while reTypId and name stay Strings. All three come from the
    // query string and are forwarded unchecked, so ?tempType=1&reTypId=abc&name=cpu passes 1,
    // "abc" and "cpu".
    @GET
    @Path("/selectThresholdTemplateByName")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String selectThresholdTemplateByName(HttpContext context, @QueryParam("tempType") Integer tempType, @QueryParam("reTypId") String reTypId, @QueryParam("name") String name)
        throws ServiceException
    {
        return delegate.selectThresholdTemplateByName(context, tempType, reTypId, name);
    }
}
