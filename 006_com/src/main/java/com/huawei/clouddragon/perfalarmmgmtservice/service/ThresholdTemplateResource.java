/*
 * Checks template names through one JSON POST under its own base path. It forwards to the
 * Spring-injected ThresholdTemplateResourceDelegate and keeps no state.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.ThresholdTemplateResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdTemplate;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of ThresholdTemplateResource: each operation only forwards to ThresholdTemplateResourceDelegate.
 */
@Service
@Path("/misara/svc-alarm/v1/thresholdtemplate")
@Target(value = {
    "ThresholdTemplateResource"
}    )
public class ThresholdTemplateResource {
    // Spring sets this field by injection, and the handler uses it unchecked.
    @Autowired
    private ThresholdTemplateResourceDelegate delegate;

    // Combines two query values, Integer thresholdType and String resTypeId, with a body list of
    // ThresholdTemplate. All three go to doSelectByName in that order, and its Integer result is
    // returned unchanged. No value is validated or defaulted here.
    @POST
    @Path("/checktempname")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer doSelectByName(HttpContext context, @QueryParam("thresholdType") Integer thresholdType, @QueryParam("resTypeId") String resTypeId, List<ThresholdTemplate> inputStream)
        throws ServiceException
    {
        return delegate.doSelectByName(context, thresholdType, resTypeId, inputStream);
    }
}
