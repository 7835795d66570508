/*
 * Health probe at /perfalarmmgmtservice/v1/health. The GET call goes to the delegate, and it
 * returns no body.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.PerfAlarmMgmtServiceHealthDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of PerfAlarmMgmtServiceHealth: each operation only forwards to PerfAlarmMgmtServiceHealthDelegate.
 */
@Service
@Path("/perfalarmmgmtservice/v1/health")
@Target(value = {
    "PerfAlarmMgmtServiceHealth"
}    )
public class PerfAlarmMgmtServiceHealth {
    // Spring-injected; the probe cannot answer without it.
    @Autowired
    private PerfAlarmMgmtServiceHealthDelegate delegate;

    // The void return carries no status object. The result can only be that the call completes, or
    // that a ServiceException from the delegate propagates.
    @GET
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void healthCheck(HttpContext context)
        throws ServiceException
    {
        delegate.healthCheck(context);
    }
}
