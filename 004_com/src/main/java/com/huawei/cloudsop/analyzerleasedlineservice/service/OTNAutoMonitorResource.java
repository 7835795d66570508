/*
 * Exposes the OTN auto-monitor REST endpoints under the otnautomonitor base path as a thin layer
 * over the injected delegate. POST handlers take a JSON request body for single or batch
 * operations. GET handlers look up progress or state by a query-string identifier (taskId,
 * leasedLineId or oprId), and a PUT updates instance status from a body. Each method passes the
 * HttpContext and its arguments through unchanged, returns whatever the delegate returns and lets
 * ServiceException propagate.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.OTNAutoMonitorResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.AutoCreateInstanceRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.AutoCreateInstanceResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchAutoMonitorRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchAutoMonitorResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.StatusResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.UpdateInstanceRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.UpdateInstanceResponse;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to OTNAutoMonitorResourceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlineservice/v1/otnautomonitor")
@Target(value = {
    "OTNAutoMonitorResource"
}    )
public class OTNAutoMonitorResource {
    // Injected by Spring, and every handler in the class depends on it being set.
    @Autowired
    private OTNAutoMonitorResourceDelegate delegate;

    @POST
    @Path("/batchOperateAutoMonitor")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public BatchAutoMonitorResponse batchOperateAutoMonitor(HttpContext context, BatchAutoMonitorRequest batchAutoMonitorRequest)
        throws ServiceException
    {
        // The batch request arrives as one JSON body, and the returned BatchAutoMonitorResponse
        // comes directly from the delegate.
        return delegate.batchOperateAutoMonitor(context, batchAutoMonitorRequest);
    }

    @POST
    @Path("/operateOTNAutoMonitor")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public AutoCreateInstanceResponse operateOTNAutoMonitor(HttpContext context, AutoCreateInstanceRequest autoCreateInstanceRequest)
        throws ServiceException
    {
        return delegate.operateOTNAutoMonitor(context, autoCreateInstanceRequest);
    }

    @GET
    @Path("/queryBatchMonitorStatus")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public StatusResponse queryBatchMonitorStatus(HttpContext context, @QueryParam("taskId") String taskId)
        throws ServiceException
    {
        // Looks up status by the taskId query value, which the handler does not check before
        // delegating.
        return delegate.queryBatchMonitorStatus(context, taskId);
    }

    @GET
    @Path("/queryInstanceStatus")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String queryInstanceStatus(HttpContext context, @QueryParam("leasedLineId") String leasedLineId)
        throws ServiceException
    {
        // Returns a plain String rather than a model object, so the client receives whatever text
        // the delegate produces under the JSON content type.
        return delegate.queryInstanceStatus(context, leasedLineId);
    }

    @GET
    @Path("/queryProcess")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public AutoCreateInstanceResponse queryProcess(HttpContext context, @QueryParam("oprId") String oprId)
        throws ServiceException
    {
        return delegate.queryProcess(context, oprId);
    }

    @GET
    @Path("/queryProcess2Web")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public AutoCreateInstanceResponse queryProcess2Web(HttpContext context, @QueryParam("oprId") String oprId)
        throws ServiceException
    {
        // Takes the same oprId input and returns the same AutoCreateInstanceResponse type as
        // queryProcess, but calls a separate delegate method. Any difference between the two
        // endpoints lives in the delegate.
        return delegate.queryProcess2Web(context, oprId);
    }

    @GET
    @Path("/queryStartedInstanceList")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<String> queryStartedInstanceList(HttpContext context)
        throws ServiceException
    {
        // Takes no parameters besides the context, and the list of strings is returned exactly as
        // the delegate produces it.
        return delegate.queryStartedInstanceList(context);
    }

    @GET
    @Path("/tiggle")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void tiggle(HttpContext context)
        throws ServiceException
    {
        // A GET with no parameters and no response body, so the only observable result is whether
        // the delegate throws.
        delegate.tiggle(context);
    }

    @PUT
    @Path("/updateInstanceStatus")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public UpdateInstanceResponse updateInstanceStatus(HttpContext context, UpdateInstanceRequest updateInstanceRequest)
        throws ServiceException
    {
        // A PUT with a JSON UpdateInstanceRequest body, and the response object is the delegate's
        // own.
        return delegate.updateInstanceStatus(context, updateInstanceRequest);
    }
}
