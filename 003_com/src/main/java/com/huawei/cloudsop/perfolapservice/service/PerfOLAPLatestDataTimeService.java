/*
 * Answers one GET that combines a resource spec id from the path with a period and a request
 * string from the query, and returns the latest data time the delegate finds.
 */
package com.huawei.cloudsop.perfolapservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.PerfOLAPLatestDataTimeServiceDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Time of the latest data of a resource type and period.
 */
@Service
@Path("/misara/svc-history/v1/latestdatatime")
@Target(value = {
    "PerfOLAPLatestDataTimeService"
}    )
public class PerfOLAPLatestDataTimeService {
    @Autowired
    private PerfOLAPLatestDataTimeServiceDelegate delegate;

    // resspecid binds to an int from the path, while period stays a string here rather than the
    // enum of the historical query. The Long result is boxed, so it may be null.
    @GET
    @Path("/resspec/{resspecid}")
    @Produces({
        "application/json"
    })
    public Long getLatestDataTime(HttpContext context, @PathParam("resspecid") int resspecid, @QueryParam("period") String period, @QueryParam("request") String request)
        throws ServiceException
    {
        return delegate.getLatestDataTime(context, resspecid, period, request);
    }
}
