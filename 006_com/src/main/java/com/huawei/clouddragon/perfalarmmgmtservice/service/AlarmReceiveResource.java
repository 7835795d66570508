/*
 * Receives alarm traffic over HTTP and hands each request, with its HttpContext, to the injected
 * delegate. One POST endpoint takes alarm messages and one takes a platform subscription call. The
 * class has no state besides the delegate.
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
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.AlarmReceiveResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AlarmResp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of AlarmReceiveResource: each operation only forwards to AlarmReceiveResourceDelegate.
 */
@Service
@Path("/perfalarmmgmtservice/v1/receiver")
@Target(value = {
    "AlarmReceiveResource"
}    )
public class AlarmReceiveResource {
    // Injected by Spring; it stays null if the class is built by hand.
    @Autowired
    private AlarmReceiveResourceDelegate delegate;

    // The whole alarm message set travels as the single query string alarmMsgs, not as a parsed
    // body. No checks are made on it here.
    @POST
    @Path("/apps")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public AlarmResp receive(HttpContext context, @QueryParam("alarmMsgs") String alarmMsgs)
        throws ServiceException
    {
        return delegate.receive(context, alarmMsgs);
    }

    // No query or body parameter is bound; only the HttpContext is passed on.
    @POST
    @Path("/platform")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String platsubscibe(HttpContext context)
        throws ServiceException
    {
        return delegate.platsubscibe(context);
    }
}
