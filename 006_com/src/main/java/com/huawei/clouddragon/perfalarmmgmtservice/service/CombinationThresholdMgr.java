/*
 * Reads and replaces combination thresholds at one class-level path, with GET and PUT told apart
 * only by HTTP method. GET filters by resource type, and PUT sends a JSON list of
 * CombinationThreshold objects to the delegate. The class keeps no state besides the injected
 * delegate.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.CombinationThresholdMgrDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.CombinationThreshold;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of CombinationThresholdMgr: each operation only forwards to CombinationThresholdMgrDelegate.
 */
@Service
@Path("/perfalarmmgmtservice/v1/threshold/combinationthreshold")
@Target(value = {
    "CombinationThresholdMgr"
}    )
public class CombinationThresholdMgr {
    // Spring-injected; it is shared by both endpoints.
    @Autowired
    private CombinationThresholdMgrDelegate delegate;

    // resTypeId is bound as an Integer here, though the model classes carry resTypeId as a String.
    // A client must send a number.
    @GET
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<CombinationThreshold> getThresholds(HttpContext context, @QueryParam("resTypeId") Integer resTypeId)
        throws ServiceException
    {
        return delegate.getThresholds(context, resTypeId);
    }

    // The thresholdList body is handed on whole. The void return means a successful call sends
    // back no JSON content.
    @PUT
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void updateThresholds(HttpContext context, List<CombinationThreshold> thresholdList)
        throws ServiceException
    {
        delegate.updateThresholds(context, thresholdList);
    }
}
