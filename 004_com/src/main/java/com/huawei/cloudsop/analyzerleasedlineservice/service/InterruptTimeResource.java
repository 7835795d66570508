/*
 * Publishes two interrupt-time endpoints. One is a POST that takes a JSON array of
 * BatchUpdateDataRequest items and returns one BatchUpdateDataResponse for the whole batch. The
 * other is a GET that takes only the context and returns a list of InterruptTimeResponse.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.InterruptTimeResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchUpdateDataRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchUpdateDataResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InterruptTimeResponse;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to InterruptTimeResourceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlineservice/v1/interruptTime")
@Target(value = {
    "InterruptTimeResource"
}    )
public class InterruptTimeResource {
    // Set by Spring field injection; null outside a Spring context.
    @Autowired
    private InterruptTimeResourceDelegate delegate;

    @POST
    @Path("/batchUpdateData")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public BatchUpdateDataResponse batchUpdateData(HttpContext context, List<BatchUpdateDataRequest> batchUpdateDataRequest)
        throws ServiceException
    {
        // The list is forwarded as received, so an empty or null batch reaches the delegate
        // unchanged; nothing here handles individual items.
        return delegate.batchUpdateData(context, batchUpdateDataRequest);
    }

    @GET
    @Path("/queryYearData")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<InterruptTimeResponse> queryYearData(HttpContext context)
        throws ServiceException
    {
        // No year or other filter is taken from the request here.
        return delegate.queryYearData(context);
    }
}
