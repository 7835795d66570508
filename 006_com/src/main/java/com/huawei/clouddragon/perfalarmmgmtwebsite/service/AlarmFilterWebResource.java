/*
 * Exposes alarm filter settings over REST under /perfalarmmgmtwebsite/v1/alarmfilterwebresource.
 * Each method maps one sub-path and HTTP verb and takes either a JSON body or query parameters. It
 * passes them, with the HttpContext, unchanged to the injected AlarmFilterWebResourceDelegate and
 * returns that delegate's result as JSON. No state is held besides the delegate, and any
 * ServiceException it throws propagates out of these methods uncaught.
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
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.AlarmFilterWebResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AddFilterResponse;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AlarmFilterResourceRequest;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AlarmLevel;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AlarmQueryResourceModel;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.Filter;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.LocationInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of AlarmFilterWebResource: each operation only forwards to AlarmFilterWebResourceDelegate.
 */
@Service
@Path("/perfalarmmgmtwebsite/v1/alarmfilterwebresource")
@Target(value = {
    "AlarmFilterWebResource"
}    )
public class AlarmFilterWebResource {
    // Injected by Spring. Every endpoint dereferences this field, so the class cannot serve a
    // request until it is set.
    @Autowired
    private AlarmFilterWebResourceDelegate delegate;

    // The full path is the class path plus "/addLocationInfo". The JSON body binds to
    // LocationInfo, and the delegate's Boolean is written back.
    @POST
    @Path("/addLocationInfo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean addLocationInfo(HttpContext context, LocationInfo locationInfo)
        throws ServiceException
    {
        return delegate.addLocationInfo(context, locationInfo);
    }

    // A POST with no body parameter: all six inputs come from the query string and none from a
    // body.
    @POST
    @Path("/addOneFilterSelectAllItems")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean addOneFilterSelectAllItems(HttpContext context, @QueryParam("userId") String userId, @QueryParam("proName") String proName, @QueryParam("reserved") String reserved, @QueryParam("filter") String filter, @QueryParam("proValue") String proValue, @QueryParam("info") String info)
        throws ServiceException
    {
        return delegate.addOneFilterSelectAllItems(context, userId, proName, reserved, filter, proValue, info);
    }

    // A POST whose JSON body binds to AlarmFilterResourceRequest, which carries the paging and
    // sort fields. The result is one AlarmQueryResourceModel page.
    @POST
    @Path("/getAllResourcesOfOneType")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public AlarmQueryResourceModel getAllResourcesOfOneType(HttpContext context, AlarmFilterResourceRequest alarmFilterResourceRequest)
        throws ServiceException
    {
        return delegate.getAllResourcesOfOneType(context, alarmFilterResourceRequest);
    }

    // Identifies the user by the query key "userName", while the location lookup below uses
    // "userId". A client must send the key that each method names.
    @GET
    @Path("/getUserSelectedAlarmLevel")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<String> getUserSelectedAlarmLevel(HttpContext context, @QueryParam("userName") String userName, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.getUserSelectedAlarmLevel(context, userName, filter);
    }

    // Reads query parameters only: although @Consumes lists JSON, no body parameter is taken.
    @GET
    @Path("/getUserSelectedAlarmLocationInfo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<String> getUserSelectedAlarmLocationInfo(HttpContext context, @QueryParam("userId") String userId, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.getUserSelectedAlarmLocationInfo(context, userId, filter);
    }

    // Looks up by "filterName" and "data" rather than by user; these keys match the filterName and
    // data fields of Filter.
    @GET
    @Path("/getUserSelectedAlarmPersistantPeriod")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<String> getUserSelectedAlarmPersistantPeriod(HttpContext context, @QueryParam("filterName") String filterName, @QueryParam("data") String data)
        throws ServiceException
    {
        return delegate.getUserSelectedAlarmPersistantPeriod(context, filterName, data);
    }

    // Uses the same query keys as getUserSelectedAlarmLevel, "userName" and "filter".
    @GET
    @Path("/getUserSelectedAlarmType")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<String> getUserSelectedAlarmType(HttpContext context, @QueryParam("userName") String userName, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.getUserSelectedAlarmType(context, userName, filter);
    }

    // serviceTypes is declared as a String array query parameter. How repeated or comma-separated
    // values fill it is decided by the framework's binding, not by this method.
    @GET
    @Path("/getValidResourceTypeList")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<String> getValidResourceTypeList(HttpContext context, @QueryParam("appId") String appId, @QueryParam("domain") String domain, @QueryParam("serviceTypes") String[] serviceTypes)
        throws ServiceException
    {
        return delegate.getValidResourceTypeList(context, appId, domain, serviceTypes);
    }

    // Takes the same LocationInfo body as addLocationInfo; only the path differs.
    @POST
    @Path("/removeLocationInfo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean removeLocationInfo(HttpContext context, LocationInfo locationInfo)
        throws ServiceException
    {
        return delegate.removeLocationInfo(context, locationInfo);
    }

    // All four inputs, including appId and resTypeId, come from the query string.
    @POST
    @Path("/removeTypeResource")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean removeTypeResource(HttpContext context, @QueryParam("appId") String appId, @QueryParam("resTypeId") String resTypeId, @QueryParam("userId") String userId, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.removeTypeResource(context, appId, resTypeId, userId, filter);
    }

    // Returns a list of strings. The query key "proName" is shared with
    // addOneFilterSelectAllItems.
    @GET
    @Path("/selectOneFilterReservedByUserId")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<String> selectOneFilterReservedByUserId(HttpContext context, @QueryParam("userId") String userId, @QueryParam("proName") String proName, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.selectOneFilterReservedByUserId(context, userId, proName, filter);
    }

    // The only endpoint that returns AddFilterResponse rather than a Boolean or a list. The
    // parameter is named alarmPersistantPeriod but binds the whole Filter body.
    @POST
    @Path("/setUserSelectedAlarmPersistantPeriod")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public AddFilterResponse setUserSelectedAlarmPersistantPeriod(HttpContext context, Filter alarmPersistantPeriod)
        throws ServiceException
    {
        return delegate.setUserSelectedAlarmPersistantPeriod(context, alarmPersistantPeriod);
    }

    // The AlarmLevel body carries userId, filter and selectedLevels together in one request.
    @POST
    @Path("/updateAlarmLevel")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean updateAlarmLevel(HttpContext context, AlarmLevel alarmLevel)
        throws ServiceException
    {
        return delegate.updateAlarmLevel(context, alarmLevel);
    }

    // Receives the same Filter class as updateSelectedResources. The two differ only by path, so a
    // client chooses the operation by URL.
    @POST
    @Path("/updateAlarmType")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean updateAlarmType(HttpContext context, Filter oFilter)
        throws ServiceException
    {
        return delegate.updateAlarmType(context, oFilter);
    }

    // The body binds to Filter, whose filterResources list holds AlarmFilterResourceModel rows.
    @POST
    @Path("/updateSelectedResources")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean updateSelectedResources(HttpContext context, Filter oFilter)
        throws ServiceException
    {
        return delegate.updateSelectedResources(context, oFilter);
    }
}
