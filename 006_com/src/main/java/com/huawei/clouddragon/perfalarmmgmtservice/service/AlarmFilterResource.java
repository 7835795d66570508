/*
 * Maps the alarm-filter HTTP API onto calls to the injected delegate. Each method's path is joined
 * to the class path, for example PUT /misara/svc-alarm/v1/alarmfilter/addOneResource. Its query
 * parameters go to the delegate in the order they are declared, and the delegate's result is sent
 * back as JSON. The class checks nothing itself and keeps no state besides the delegate. Any
 * ServiceException the delegate throws passes straight out to the framework.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.AlarmFilterResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AddFilterResponse;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of AlarmFilterResource: each operation only forwards to AlarmFilterResourceDelegate.
 */
@Service
@Path("/misara/svc-alarm/v1/alarmfilter")
@Target(value = {
    "AlarmFilterResource"
}    )
public class AlarmFilterResource {
    // Set by Spring when the bean is created. An instance built with new has this field null, so
    // every endpoint would throw NullPointerException.
    @Autowired
    private AlarmFilterResourceDelegate delegate;

    // Takes the items as one string in itemsListStr; this method does not split or parse it. The
    // Boolean from the delegate becomes the response body.
    @PUT
    @Path("/addFilterPropertyItems")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean addFilterPropertyItems(HttpContext context, @QueryParam("userId") String userId, @QueryParam("proName") String proName, @QueryParam("itemsListStr") String itemsListStr, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.addFilterPropertyItems(context, userId, proName, itemsListStr, filter);
    }

    // The single-value version of the call above: value carries one item for property proName in
    // the given filter.
    @PUT
    @Path("/addOneFilterPropertyItem")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean addOneFilterPropertyItem(HttpContext context, @QueryParam("userId") String userId, @QueryParam("proName") String proName, @QueryParam("value") String value, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.addOneFilterPropertyItem(context, userId, proName, value, filter);
    }

    // The path segment (addOneFilterSelectAllItems) differs from the Java method name. The query
    // key is ProValue with a capital P, unlike every other key in this class, so clients must send
    // it spelled exactly that way.
    @PUT
    @Path("/addOneFilterSelectAllItems")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean addOneFilterSeservedItems(HttpContext context, @QueryParam("userId") String userId, @QueryParam("proName") String proName, @QueryParam("ProValue") String proValue, @QueryParam("reserved") String reserved, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.addOneFilterSeservedItems(context, userId, proName, proValue, reserved, filter);
    }

    // Identifies the resource by the pair resTypeId and resId, both passed on as strings.
    @PUT
    @Path("/addOneResource")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean addOneResource(HttpContext context, @QueryParam("userId") String userId, @QueryParam("resTypeId") String resTypeId, @QueryParam("resId") String resId, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.addOneResource(context, userId, resTypeId, resId, filter);
    }

    // Only the HttpContext is passed on, so the result cannot depend on any query parameter. The
    // keys in each map are whatever the delegate puts there.
    @GET
    @Path("/getAllResource")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<Map<String, Object>> getAllResource(HttpContext context)
        throws ServiceException
    {
        return delegate.getAllResource(context);
    }

    // Reads the selected values for one property name, scoped by user and filter.
    @GET
    @Path("/getUserSelectedAlarmFilterProperty")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<String> getUserSelectedAlarmFilterProperty(HttpContext context, @QueryParam("userId") String userId, @QueryParam("proName") String proName, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.getUserSelectedAlarmFilterProperty(context, userId, proName, filter);
    }

    // Same shape as the alarm-type and location lookups: a user id and a filter name in, a list of
    // strings out.
    @GET
    @Path("/getUserSelectedAlarmLevel")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<String> getUserSelectedAlarmLevel(HttpContext context, @QueryParam("userId") String userId, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.getUserSelectedAlarmLevel(context, userId, filter);
    }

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

    @GET
    @Path("/getUserSelectedAlarmPersistantPeriod")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<String> addFilter(HttpContext context, @QueryParam("filterName") String filterName, @QueryParam("userId") String userId)
        throws ServiceException
    {
        return delegate.addFilter(context, filterName, userId);
    }

    @GET
    @Path("/getUserSelectedAlarmType")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<String> getUserSelectedAlarmType(HttpContext context, @QueryParam("userId") String userId, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.getUserSelectedAlarmType(context, userId, filter);
    }

    // Unlike the other getters, this one also narrows the result by resource type.
    @GET
    @Path("/getUserSelectedResources")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<String> getUserSelectedResources(HttpContext context, @QueryParam("userId") String userId, @QueryParam("resTypeId") String resTypeId, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.getUserSelectedResources(context, userId, resTypeId, filter);
    }

    // Has no value parameter, unlike removeOneFilterPropertyItem below; it passes only the
    // property name and filter.
    @DEL
    @Path("/removeFilterPropertyItems")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean removeFilterPropertyItems(HttpContext context, @QueryParam("userId") String userId, @QueryParam("proName") String proName, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.removeFilterPropertyItems(context, userId, proName, filter);
    }

    @DEL
    @Path("/removeOneFilterPropertyItem")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean removeOneFilterPropertyItem(HttpContext context, @QueryParam("userId") String userId, @QueryParam("proName") String proName, @QueryParam("value") String value, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.removeOneFilterPropertyItem(context, userId, proName, value, filter);
    }

    // Identifies the item only by reserved, with no property name, unlike
    // addOneFilterSeservedItems.
    @DEL
    @Path("/removeOneFilterSeservedItem")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean removeOneFilterSeservedItem(HttpContext context, @QueryParam("userId") String userId, @QueryParam("reserved") String reserved, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.removeOneFilterSeservedItem(context, userId, reserved, filter);
    }

    @DEL
    @Path("/removeOneResource")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean removeOneResource(HttpContext context, @QueryParam("userId") String userId, @QueryParam("resTypeId") String resTypeId, @QueryParam("resId") String resId, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.removeOneResource(context, userId, resTypeId, resId, filter);
    }

    // Returns the delegate's list for the given user, property and filter.
    @PUT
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

    // The period arrives as a string query parameter and is not parsed here. The response is an
    // AddFilterResponse object rather than a Boolean.
    @POST
    @Path("/setUserSelectedAlarmPersistantPeriod")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public AddFilterResponse setPersistantPeriod(HttpContext context, @QueryParam("filterName") String filterName, @QueryParam("persistantPeriod") String persistantPeriod, @QueryParam("userId") String userId)
        throws ServiceException
    {
        return delegate.setPersistantPeriod(context, filterName, persistantPeriod, userId);
    }
}
