package com.huawei.clouddragon.perfalarmmgmtservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.ThresholdResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.IndicatorThreshold;
import com.huawei.clouddragon.perfalarmmgmtservice.model.PerfThresholdResp;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of ThresholdResource: each operation only forwards to ThresholdResourceDelegate.
 */
@Service
@Path("/misara/svc-alarm/v1/threshold")
@Target(value = {
    "ThresholdResource"
}    )
public class ThresholdResource {
    // Injected by Spring at startup. A missing bean stops the context from starting.
    @Autowired
    private ThresholdResourceDelegate delegate;

    // POST on the class path /misara/svc-alarm/v1/threshold. The GET on the same path is
    // doGetThresholdsByType.
    @POST
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void doModify(HttpContext context, List<IndicatorThreshold> inputStream)
        throws ServiceException
    {
        delegate.doModify(context, inputStream);
    }

    // syncTime, itr and size are boxed, so each is null when absent. attrlist is passed on as one
    // raw string, not split here.
    @GET
    @Path("/perfthreshold")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public PerfThresholdResp getPerfThreshold(HttpContext context, @QueryParam("resSpecId") String resSpecId, @QueryParam("syncTime") Long syncTime, @QueryParam("attrlist") String attrlist, @QueryParam("itr") Integer itr, @QueryParam("size") Integer size)
        throws ServiceException
    {
        return delegate.getPerfThreshold(context, resSpecId, syncTime, attrlist, itr, size);
    }

    @GET
    @Path("/resourcetypelist")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<String> getResourceTypeList(HttpContext context)
        throws ServiceException
    {
        return delegate.getResourceTypeList(context);
    }

    // Each entry of the result is a String-to-String map, passed through as the delegate builds
    // it.
    @GET
    @Path("/resourcetypename")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<Map<String, String>> getResourceTypeName(HttpContext context)
        throws ServiceException
    {
        return delegate.getResourceTypeName(context);
    }

    // flag is left out by the callers, which read all thresholds of the type: it arrives as 0.
    @GET
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<IndicatorThreshold> doGetThresholdsByType(HttpContext context, @QueryParam("type") String type, @QueryParam("flag") int flag)
        throws ServiceException
    {
        return delegate.doGetThresholdsByType(context, type, flag);
    }
}
