/*
 * Maps six HTTP operations for alarm data, alarm users and server details onto
 * AlarmUserWebServiceDelegate. Each request path is the class path followed by the method path,
 * for example POST /perfalarmmgmtwebsite/v1/alarmuserwebservice/deleteAlarmData. Request and
 * response bodies are declared as JSON, and every method hands the framework's HttpContext on
 * unchanged. The injected delegate is the only state, so the methods share nothing else and can be
 * called in any order.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.AlarmUserWebServiceDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.Data;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.PlatFormUser;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.ServerDetail;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of AlarmUserWebService: each operation only forwards to AlarmUserWebServiceDelegate.
 */
@Service
@Path("/perfalarmmgmtwebsite/v1/alarmuserwebservice")
@Target(value = {
    "AlarmUserWebService"
}    )
public class AlarmUserWebService {
    // Filled by Spring field injection, so the resource works only as a container-managed bean. An
    // instance built with new keeps this null, and every call would then end in a
    // NullPointerException.
    @Autowired
    private AlarmUserWebServiceDelegate delegate;

    // Returns void, so a successful call sends no response body. The template body arrives as a
    // raw String and is passed on without parsing. Any ServiceException from the delegate
    // propagates to the framework, because nothing is caught here.
    @POST
    @Path("/deleteAlarmData")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void deleteAlarmData(HttpContext context, String template)
        throws ServiceException
    {
        delegate.deleteAlarmData(context, template);
    }

    // The serverDetals body also stays an unparsed String at this layer. The Integer result comes
    // from the delegate alone.
    @POST
    @Path("/editServerDetails")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer editServerDetails(HttpContext context, String serverDetals)
        throws ServiceException
    {
        return delegate.editServerDetails(context, serverDetals);
    }

    // The JSON body is bound to a Data model object before this method runs. The Boolean answer is
    // returned exactly as the delegate gives it.
    @POST
    @Path("/insertAlarmData")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean insertAlarmData(HttpContext context, Data data)
        throws ServiceException
    {
        return delegate.insertAlarmData(context, data);
    }

    // username is read from the query string and is not checked here, so handling of a missing or
    // empty value lies with the delegate.
    @GET
    @Path("/getAllAlarminfo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<Map<String, Object>> getAllAlarminfo(HttpContext context, @QueryParam("username") String username)
        throws ServiceException
    {
        return delegate.getAllAlarminfo(context, username);
    }

    @GET
    @Path("/getAllAlarmFromPlat")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<PlatFormUser> getAllAlarmFromPlat(HttpContext context, @QueryParam("systemName") String systemName)
        throws ServiceException
    {
        return delegate.getAllAlarmFromPlat(context, systemName);
    }

    @GET
    @Path("/getServerDetails")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ServerDetail getServerDetails(HttpContext context)
        throws ServiceException
    {
        return delegate.getServerDetails(context);
    }
}
