/*
 * Exposes one GET endpoint that hands a filtered performance-inventory query to the delegate and
 * returns its PerfInventoryFilterResp as JSON. The class keeps no state beyond the injected
 * delegate.
 */
package com.huawei.cloudsop.trafficcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.PerfInventoryServiceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.PerfInventoryFilterResp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to PerfInventoryServiceDelegate.
 */
@Service
@Path("/trafficcollectorservice/v1/perfinventoryservice")
@Target(value = {
    "PerfInventoryService"
}    )
public class PerfInventoryService {
    // Spring fills this field when it builds the bean. An instance made with new keeps it null, so
    // the handler would throw NullPointerException.
    @Autowired
    private PerfInventoryServiceDelegate delegate;

    // All eight query parameters are taken as raw strings and passed on in the same order. None is
    // parsed or checked here, and a ServiceException from the delegate propagates unchanged.
    @GET
    @Path("/getFilteredPerfInventory")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public PerfInventoryFilterResp getFilteredPerfInventory(HttpContext oHttpContext, @QueryParam("resSpecId") String resSpecId, @QueryParam("syncTime") String syncTime, @QueryParam("attrlist") String attrlist, @QueryParam("itr") String itr, @QueryParam("size") String size, @QueryParam("filter") String filter, @QueryParam("invIDList") String invIDList, @QueryParam("dataRange") String dataRange)
        throws ServiceException
    {
        return delegate.getFilteredPerfInventory(oHttpContext, resSpecId, syncTime, attrlist, itr, size, filter, invIDList, dataRange);
    }
}
