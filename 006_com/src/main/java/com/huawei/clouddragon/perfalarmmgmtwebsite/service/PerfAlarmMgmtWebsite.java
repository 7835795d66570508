/*
 * Offers one POST endpoint, /perfalarmmgmtwebsite/v1/perfalarmmgmtwebsite/getHistoryDataUrl. It
 * returns the String the delegate builds from the posted alarm information.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.PerfAlarmMgmtWebsiteDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of PerfAlarmMgmtWebsite: each operation only forwards to PerfAlarmMgmtWebsiteDelegate.
 */
@Service
@Path("/perfalarmmgmtwebsite/v1/perfalarmmgmtwebsite")
@Target(value = {
    "PerfAlarmMgmtWebsite"
}    )
public class PerfAlarmMgmtWebsite {
    // Spring-injected. The resource keeps no other state.
    @Autowired
    private PerfAlarmMgmtWebsiteDelegate delegate;

    // The alarm information travels in the request body as a raw String rather than as query
    // values. The result String is returned exactly as the delegate produced it, and a
    // ServiceException propagates.
    @POST
    @Path("/getHistoryDataUrl")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String getHistoryDataUrl(HttpContext context, String alarmInfo)
        throws ServiceException
    {
        return delegate.getHistoryDataUrl(context, alarmInfo);
    }
}
