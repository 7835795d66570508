/*
 * Publishes fault-diagnosis endpoints for a connection. Two POSTs take a connId query value and a
 * ConnectionTopoReq body and return alarm status or level topology, and a third POST creates a
 * route check task from a RouteCheckTaskReq. Two GETs return outside-CPE fault data by connId and
 * a route check task's result by taskId. Each method forwards its context and arguments unchanged
 * to the delegate and lets ServiceException propagate.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.FaultDiagnosisServiceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionStatusResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ThresholdCrossingData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to FaultDiagnosisServiceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlineservice/v1/faultdiagnosisservice")
@Target(value = {
    "FaultDiagnosisService"
}    )
public class FaultDiagnosisService {
    // Spring fills this by field injection; each endpoint depends on it being set before a request
    // arrives.
    @Autowired
    private FaultDiagnosisServiceDelegate delegate;

    @POST
    @Path("/createRouteCheckTask")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public RouteCheckTaskRsp createRouteCheckTask(HttpContext context, RouteCheckTaskReq routeCheckTaskReq)
        throws ServiceException
    {
        // The whole RouteCheckTaskReq body is handed over as received; this method reads no query
        // values.
        return delegate.createRouteCheckTask(context, routeCheckTaskReq);
    }

    @POST
    @Path("/qryConnectionAlarmStatus")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ConnectionStatusResult qryConnectionAlarmStatus(HttpContext context, @QueryParam("connId") String connId, ConnectionTopoReq body)
        throws ServiceException
    {
        // connId comes from the query string and the ConnectionTopoReq from the body; both go to
        // the delegate in that order.
        return delegate.qryConnectionAlarmStatus(context, connId, body);
    }

    @POST
    @Path("/qryLevelTopo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ConnectionTopoRsp qryLevelTopo(HttpContext context, @QueryParam("connId") String connId, @QueryParam("type") String type, ConnectionTopoReq body)
        throws ServiceException
    {
        // Adds a type query value to the same connId-and-body pattern as qryConnectionAlarmStatus;
        // type is passed as a raw string and is null if absent.
        return delegate.qryLevelTopo(context, connId, type, body);
    }

    @GET
    @Path("/qryOutsideCpeFault")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ThresholdCrossingData qryOutsideCpeFault(HttpContext context, @QueryParam("connId") String connId)
        throws ServiceException
    {
        // Returns ThresholdCrossingData, which holds location, reason and suggestion strings, for
        // the given connId.
        return delegate.qryOutsideCpeFault(context, connId);
    }

    @GET
    @Path("/qryRouteCheckTaskResult")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public RouteCheckTaskResult qryRouteCheckTaskResult(HttpContext context, @QueryParam("taskId") String taskId)
        throws ServiceException
    {
        // taskId is not checked here, so a null or unknown id reaches the delegate as is.
        return delegate.qryRouteCheckTaskResult(context, taskId);
    }
}
