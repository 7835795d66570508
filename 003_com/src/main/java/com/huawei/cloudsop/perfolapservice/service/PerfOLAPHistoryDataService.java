/*
 * Serves the v2 history data path: a POST turns a HistoryDQRequest into a HistoryDQResponse, and a
 * GET returns the latest time of a named new model table. Both pass their arguments, untouched, to
 * one injected delegate.
 */
package com.huawei.cloudsop.perfolapservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.PerfOLAPHistoryDataServiceDelegate;
import com.huawei.cloudsop.perfolapservice.model.HistoryDQRequest;
import com.huawei.cloudsop.perfolapservice.model.HistoryDQResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * History data query of a resource type, and the latest time of a new model table.
 */
@Service
@Path("/perfolapservice/v2/historydata")
@Target(value = {
    "PerfOLAPHistoryDataService"
}    )
public class PerfOLAPHistoryDataService {
    // Injected by Spring, and every endpoint here depends on it.
    @Autowired
    private PerfOLAPHistoryDataServiceDelegate delegate;

    // Bound from the JSON body, which the framework converts before the delegate is called.
    @POST
    @Path("/datas")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public HistoryDQResponse getHistoryData(HttpContext context, HistoryDQRequest request)
        throws ServiceException
    {
        return delegate.getHistoryData(context, request);
    }

    // Returns a boxed Long, so the delegate can answer null. The tablename is passed on as given.
    @GET
    @Path("/newmodel/latesttime")
    @Produces({
        "application/json"
    })
    public Long getNewModelLatestTime(HttpContext context, @QueryParam("tablename") String tablename)
        throws ServiceException
    {
        return delegate.getNewModelLatestTime(context, tablename);
    }
}
