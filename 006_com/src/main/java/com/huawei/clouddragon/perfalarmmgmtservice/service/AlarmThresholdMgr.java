/*
 * Serves alarm-threshold lookups at /perfalarmmgmtservice/v1/alarm/threshold. A POST carries the
 * filter conditions as JSON, the delegate builds the AlarmThreshold, and that result is returned
 * as JSON.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.AlarmThresholdMgrDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AlarmThreshold;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AlarmThresholdCondition;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of AlarmThresholdMgr: each operation only forwards to AlarmThresholdMgrDelegate.
 */
@Service
@Path("/perfalarmmgmtservice/v1/alarm/threshold")
@Target(value = {
    "AlarmThresholdMgr"
}    )
public class AlarmThresholdMgr {
    // Spring-injected; it is the only state this class has.
    @Autowired
    private AlarmThresholdMgrDelegate delegate;

    // There is no method-level @Path, so the POST is served at the class path itself. filterInfo
    // has no @QueryParam and is taken from the JSON request body.
    @POST
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public AlarmThreshold getAlarmThresholds(HttpContext context, AlarmThresholdCondition filterInfo)
        throws ServiceException
    {
        return delegate.getAlarmThresholds(context, filterInfo);
    }
}
