/*
 * Exposes five endpoints under /analyzerleasedlinewebsite/v1/faultdiagnosiswebservice, each a
 * one-line pass-through to the injected delegate. Three are POSTs that bind a JSON body: route
 * check task creation, connection alarm status and level topology. The other two are GETs that
 * read only query parameters. Creating a route check task returns a RouteCheckTaskRsp, and the
 * task's result is fetched separately by taskId.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.FaultDiagnosisWebServiceDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ConnectionStatusResult;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ConnectionTopoRsp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.RouteCheckTaskReq;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.RouteCheckTaskResult;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.RouteCheckTaskRsp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ThresholdCrossingData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to FaultDiagnosisWebServiceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlinewebsite/v1/faultdiagnosiswebservice")
@Target(value = {
    "FaultDiagnosisWebService"
}    )
public class FaultDiagnosisWebService {
    // Injected by Spring. All five handlers depend on it, so none of them work on an instance
    // created outside the container.
    @Autowired
    private FaultDiagnosisWebServiceDelegate delegate;

    // The whole JSON body is bound to RouteCheckTaskReq, and there are no query parameters. The
    // returned RouteCheckTaskRsp is serialized back as JSON.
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
        return delegate.createRouteCheckTask(context, routeCheckTaskReq);
    }

    // The connectionId comes from the query string, and the JSON body is bound to
    // ConnectionTopoReq. Both go to the delegate unchanged.
    @POST
    @Path("/qryConnectionAlarmStatus")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ConnectionStatusResult qryConnectionAlarmStatus(HttpContext context, @QueryParam("connectionId") String connectionId, ConnectionTopoReq topoReq)
        throws ServiceException
    {
        return delegate.qryConnectionAlarmStatus(context, connectionId, topoReq);
    }

    // Takes the same inputs as qryConnectionAlarmStatus plus a queryType query parameter, e.g.
    // ?connectionId=c1&queryType=t with a ConnectionTopoReq body.
    @POST
    @Path("/qryLevelTopo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ConnectionTopoRsp qryLevelTopo(HttpContext context, @QueryParam("connectionId") String connectionId, @QueryParam("queryType") String queryType, ConnectionTopoReq topoReq)
        throws ServiceException
    {
        return delegate.qryLevelTopo(context, connectionId, queryType, topoReq);
    }

    // Keyed only by connectionId. JSON input is declared, but no body parameter is read.
    @GET
    @Path("/qryOutsideCpeFault")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ThresholdCrossingData qryOutsideCpeFault(HttpContext context, @QueryParam("connectionId") String connectionId)
        throws ServiceException
    {
        return delegate.qryOutsideCpeFault(context, connectionId);
    }

    // The taskId is supplied by the caller. This class keeps no record of the tasks that
    // createRouteCheckTask made.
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
        return delegate.qryRouteCheckTaskResult(context, taskId);
    }
}
