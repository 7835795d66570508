/*
 * Exposes indicator and single-resource thresholds, a resource tree and an alarm switch under
 * /perfalarmmgmtwebsite/v1/thresholdresourceweb. Reads use GET with query values, while resource
 * queries, threshold changes and switch updates use POST. Every method forwards the framework's
 * HttpContext and its inputs unchanged to the injected delegate and returns its result. Both alarm
 * switch operations return an Integer from the delegate.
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
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.ThresholdResourceWebDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.IndicatorThreshold;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.SingleThreshold;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of ThresholdResourceWeb: each operation only forwards to ThresholdResourceWebDelegate.
 */
@Service
@Path("/perfalarmmgmtwebsite/v1/thresholdresourceweb")
@Target(value = {
    "ThresholdResourceWeb"
}    )
public class ThresholdResourceWeb {
    // Spring-injected. The class has no other fields.
    @Autowired
    private ThresholdResourceWebDelegate delegate;

    // Uses the same path suffix as ThresholdManager.queryResource, but under this class's own
    // root, so the two endpoints do not collide.
    @POST
    @Path("/queryResource")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String queryResource(HttpContext context, String jsonStr)
        throws ServiceException
    {
        return delegate.queryResource(context, jsonStr);
    }

    // type and appId bind as Strings and resInsId as a Long. All three come from the query string
    // without checks.
    @GET
    @Path("/getThreshold")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<IndicatorThreshold> getThreshold(HttpContext context, @QueryParam("type") String type, @QueryParam("resInsId") Long resInsId, @QueryParam("appId") String appId)
        throws ServiceException
    {
        return delegate.getThreshold(context, type, resInsId, appId);
    }

    // Here type binds as an Integer, unlike the String type of getThreshold, so a non-numeric
    // value cannot reach this delegate method.
    @GET
    @Path("/getSingleresourcethresholdList")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<SingleThreshold> getSingleresourcethresholdList(HttpContext context, @QueryParam("type") Integer type, @QueryParam("indicator") Integer indicator)
        throws ServiceException
    {
        return delegate.getSingleresourcethresholdList(context, type, indicator);
    }

    // featureid and appId select the tree. The String result is returned as the delegate built it.
    @GET
    @Path("/getTreeList")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String getTreeList(HttpContext context, @QueryParam("featureid") Integer featureid, @QueryParam("appId") String appId)
        throws ServiceException
    {
        return delegate.getTreeList(context, featureid, appId);
    }

    // The body list of IndicatorThreshold is forwarded whole.
    @POST
    @Path("/modifyThreshold")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String modifyThreshold(HttpContext context, List<IndicatorThreshold> inputStream)
        throws ServiceException
    {
        return delegate.modifyThreshold(context, inputStream);
    }

    // Takes no input beyond the context.
    @GET
    @Path("/queryAlarmSwitchStatus")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer queryAlarmSwitchStatus(HttpContext context)
        throws ServiceException
    {
        return delegate.queryAlarmSwitchStatus(context);
    }

    // statusValue is read from the query string, not the body, even though this is a POST. It is
    // passed on without a range check.
    @POST
    @Path("/updateAlarmSwitchStatus")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer updateAlarmSwitchStatus(HttpContext context, @QueryParam("statusValue") Integer statusValue)
        throws ServiceException
    {
        return delegate.updateAlarmSwitchStatus(context, statusValue);
    }
}
