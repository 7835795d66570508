/*
 * Gives a POST endpoint that triggers a timer task of the type named in the query string. The work
 * runs in the delegate, and nothing is returned to the caller.
 */
package com.huawei.cloudsop.trafficcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.TimerResourceDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to TimerResourceDelegate.
 */
@Service
@Path("/trafficcollectorservice/v1/timerresource")
@Target(value = {
    "TimerResource"
}    )
public class TimerResource {
    // Spring injects this field, and the handler dereferences it without a null check.
    @Autowired
    private TimerResourceDelegate delegate;

    // tasktype is passed on unchecked, so the delegate decides which task runs and what happens
    // with an unknown type.
    @POST
    @Path("/doTimerTask")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void doTimerTask(HttpContext context, @QueryParam("tasktype") String tasktype)
        throws ServiceException
    {
        delegate.doTimerTask(context, tasktype);
    }
}
