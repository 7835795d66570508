/*
 * Three endpoints under /misara/svc-alarm/v1/alarmUser, for deleting, inserting and listing alarm
 * user data. Each one passes its query strings unchanged to the injected delegate and returns that
 * result as JSON. No value is checked or converted here, and the class keeps no state besides the
 * delegate.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.AlarmUserResourceDelegate;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of AlarmUserResource: each operation only forwards to AlarmUserResourceDelegate.
 */
@Service
@Path("/misara/svc-alarm/v1/alarmUser")
@Target(value = {
    "AlarmUserResource"
}    )
public class AlarmUserResource {
    // Injected by Spring; every endpoint uses this one shared instance.
    @Autowired
    private AlarmUserResourceDelegate delegate;

    // The path segment starts with a capital letter (DeleteAlarmData), and request paths must
    // match it. The entry is selected by the single key resValue.
    @DEL
    @Path("/DeleteAlarmData")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean deleteAlarmData(HttpContext context, @QueryParam("resValue") String resValue)
        throws ServiceException
    {
        return delegate.deleteAlarmData(context, resValue);
    }

    // All four values, the port included, stay strings. Nothing here parses userPort as a number.
    @PUT
    @Path("/InsertAlarmData")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean insertAlarmData(HttpContext context, @QueryParam("userId") String userId, @QueryParam("userIP") String userIP, @QueryParam("userPort") String userPort, @QueryParam("userName") String userName)
        throws ServiceException
    {
        return delegate.insertAlarmData(context, userId, userIP, userPort, userName);
    }

    // No filter parameters: the delegate gets only the context and returns a list of maps whose
    // keys it chooses.
    @GET
    @Path("/getAlarmData")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<Map<String, Object>> getAlarmData(HttpContext context)
        throws ServiceException
    {
        return delegate.getAlarmData(context);
    }
}
