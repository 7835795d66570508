/*
 * Exposes one JSON POST endpoint, getAlarmEvent, under the
 * /analyzerleasedlinewebsite/v1/leasedlinealarmresourceweb base path. The request body becomes an
 * AlarmInfoVO, and the AlarmEventResp the injected delegate returns is written back as the reply.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.LeasedlineAlarmResourceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.AlarmEventResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.AlarmInfoVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to LeasedlineAlarmResourceWebDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlinewebsite/v1/leasedlinealarmresourceweb")
@Target(value = {
    "LeasedlineAlarmResourceWeb"
}    )
public class LeasedlineAlarmResourceWeb {
    // Spring injects this field. The class holds no other state, so each request depends only on
    // its own arguments and this delegate.
    @Autowired
    private LeasedlineAlarmResourceWebDelegate delegate;

    @POST
    @Path("/getAlarmEvent")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public AlarmEventResp getAlarmEvent(HttpContext context, AlarmInfoVO alarmParams)
        throws ServiceException
    {
        // A ServiceException from the delegate reaches the framework unchanged, because nothing
        // here catches or wraps it.
        return delegate.getAlarmEvent(context, alarmParams);
    }
}
