/*
 * Lets a caller set the resource setting period through a POST on ressetting/configperiod whose
 * only input is the period query parameter. The value goes to the injected delegate, which is the
 * class's only state.
 */
package com.huawei.clouddragon.analyzeradapterservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.ResSettingConfigServiceDelegate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to ResSettingConfigServiceDelegate, which builds the responses.
 */
@Service
@Path("/analyzeradapterservice/v1/ressetting")
@Target(value = {
    "ResSettingConfigService"
}    )
public class ResSettingConfigService {
    @Autowired
    private ResSettingConfigServiceDelegate delegate;

    @POST
    @Path("/configperiod")
    @Produces({
        "application/json"
    })
    public void configResSettingPeriod(HttpContext context, @QueryParam("period") Integer period)
        throws ServiceException
    {
        // period is a boxed Integer, so it can carry null, and no null or range check is done
        // before the delegate call.
        delegate.configResSettingPeriod(context, period);
    }
}
