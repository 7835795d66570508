/*
 * Exposes the alarm-receiving REST endpoints under /tutraffic/app-nbi/v1/reciever. No handler does
 * work of its own: each passes the request context, plus any query value, to the Spring-injected
 * delegate and returns its result. A ServiceException from the delegate passes straight through to
 * the framework.
 */
package com.misara.srv.nbibridgeservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.misara.srv.nbibridgeservice.delegate.AlarmReceiverResDelegate;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/tutraffic/app-nbi/v1/reciever")
@Target(value = {
    "AlarmReceiverRes"
}    )
public class AlarmReceiverRes {
    // Injected by Spring; every endpoint calls it, so the resource can serve requests only once
    // the delegate bean exists.
    @Autowired
    private AlarmReceiverResDelegate delegate;

    @POST
    @Path("/alarm")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String recieveAlarm(HttpContext context)
        throws ServiceException
    {
        return delegate.recieveAlarm(context);
    }

    // Unlike the other endpoints, this one takes the alarm messages from the alarmMsgs query
    // parameter, declared non-null, and returns nothing to the caller.
    @POST
    @Path("/forwardalarms")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void receive(HttpContext context, @QueryParam("alarmMsgs")
@NotNull String alarmMsgs)
        throws ServiceException
    {
        delegate.receive(context, alarmMsgs);
    }

    @POST
    @Path("/markInfo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String receiveMarkInfo(HttpContext context)
        throws ServiceException
    {
        return delegate.receiveMarkInfo(context);
    }

    // This separate path, /nbisocketalarm, is routed to a different delegate method from /alarm.
    @POST
    @Path("/nbisocketalarm")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String recieveAlarmSocket(HttpContext context)
        throws ServiceException
    {
        return delegate.recieveAlarmSocket(context);
    }
}
