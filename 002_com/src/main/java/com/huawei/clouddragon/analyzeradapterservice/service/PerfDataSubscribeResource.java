/*
 * Accepts a JSON list of PerfDataSubscribeKey as a performance data subscription and hands it,
 * with the request context, to the injected delegate. Nothing is checked or kept here, and the
 * delegate is the only state.
 */
package com.huawei.clouddragon.analyzeradapterservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.PerfDataSubscribeResourceDelegate;
import com.huawei.clouddragon.analyzeradapterservice.model.PerfDataSubscribeKey;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to PerfDataSubscribeResourceDelegate, which builds the responses.
 */
@Service
@Path("/analyzeradapterservice/v1/perfdatasubscribe")
@Target(value = {
    "PerfDataSubscribeResource"
}    )
public class PerfDataSubscribeResource {
    @Autowired
    private PerfDataSubscribeResourceDelegate delegate;

    // Has no method-level @Path, so it answers POST on
    // /analyzeradapterservice/v1/perfdatasubscribe itself. An empty or null list is passed on as
    // it arrives, and the call returns nothing.
    @POST
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void subscribe(HttpContext context, List<PerfDataSubscribeKey> perfDataSubscribeKeyList)
        throws ServiceException
    {
        delegate.subscribe(context, perfDataSubscribeKeyList);
    }
}
