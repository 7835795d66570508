/*
 * Routes gRPC telemetry management calls to GrpcInfoManagerDelegate: querying monitored devices,
 * creating, updating, deleting, applying and reading templates, reading mappings and telemetry
 * details, and testing device status. Inputs arrive in three shapes: JSON bodies mapped to
 * GrpcTemplate, long template ids taken from the URL path, and String query parameters such as
 * devips and neIdList passed on without parsing. Each handler returns the delegate's result
 * unchanged and lets ServiceException propagate.
 */
package com.huawei.cloudsop.trafficcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.GrpcInfoManagerDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.GrpcDeviceListResp;
import com.huawei.cloudsop.trafficcollectorservice.model.GrpcTemplate;
import com.huawei.cloudsop.trafficcollectorservice.model.QueryGrpcInfoMappingRsp;
import com.huawei.cloudsop.trafficcollectorservice.model.QueryGrpcTemplateRsp;
import com.huawei.cloudsop.trafficcollectorservice.model.QueryTelemetryDetailsRsp;
import com.huawei.cloudsop.trafficcollectorservice.model.ResponseInfo;
import com.huawei.cloudsop.trafficcollectorservice.model.TestResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to GrpcInfoManagerDelegate.
 */
@Service
@Path("/misara/trafficcollectorservice/grpc")
@Target(value = {
    "GrpcInfoManager"
}    )
public class GrpcInfoManager {
    // Spring-injected; every handler depends on it, so the class must be used as a
    // container-managed bean.
    @Autowired
    private GrpcInfoManagerDelegate delegate;

    // GET with filter and attrList query strings passed through as given; returns the delegate's
    // GrpcDeviceListResp.
    @GET
    @Path("/monitoredne")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public GrpcDeviceListResp queryMonitoredDevices(HttpContext oHttpContext, @QueryParam("filter") String filter, @QueryParam("attrList") String attrList)
        throws ServiceException
    {
        return delegate.queryMonitoredDevices(oHttpContext, filter, attrList);
    }

    // The GrpcTemplate is built from the JSON body; updateTemplate takes the same type by PUT.
    @POST
    @Path("/template/create")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ResponseInfo createTemplate(HttpContext oHttpContext, GrpcTemplate templateInfo)
        throws ServiceException
    {
        return delegate.createTemplate(oHttpContext, templateInfo);
    }

    // templateid is bound from the path segment into a primitive long, so the delegate never
    // receives null for it.
    @DEL
    @Path("/template/delete/{templateid}")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ResponseInfo deleteTemplate(HttpContext oHttpContext, @PathParam("templateid") long templateid)
        throws ServiceException
    {
        return delegate.deleteTemplate(oHttpContext, templateid);
    }

    // devips is one query string passed as is; no splitting into addresses happens here.
    @GET
    @Path("/mapping")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public QueryGrpcInfoMappingRsp queryGrpcTemplateInfo(HttpContext oHttpContext, @QueryParam("devips") String devips)
        throws ServiceException
    {
        return delegate.queryGrpcTemplateInfo(oHttpContext, devips);
    }

    // Same body type as createTemplate, sent by PUT to /template/update; returns the delegate's
    // ResponseInfo.
    @PUT
    @Path("/template/update")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ResponseInfo updateTemplate(HttpContext oHttpContext, GrpcTemplate templateInfo)
        throws ServiceException
    {
        return delegate.updateTemplate(oHttpContext, templateInfo);
    }

    // All three identifiers come as String query parameters here, while deleteTemplate and
    // queryGrpcTemplates take templateid as a long path segment.
    @POST
    @Path("/template/apply")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ResponseInfo applyTemplate(HttpContext oHttpContext, @QueryParam("templateid") String templateid, @QueryParam("devid") String devid, @QueryParam("devIp") String devIp)
        throws ServiceException
    {
        return delegate.applyTemplate(oHttpContext, templateid, devid, devIp);
    }

    // Reads one template by the numeric id in the path; GET on /template/{templateid} does not
    // clash with create, update, delete or apply, which use other verbs or segments.
    @GET
    @Path("/template/{templateid}")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public QueryGrpcTemplateRsp queryGrpcTemplates(HttpContext oHttpContext, @PathParam("templateid") long templateid)
        throws ServiceException
    {
        return delegate.queryGrpcTemplates(oHttpContext, templateid);
    }

    // Takes queryKey and queryBy from the query and returns QueryTelemetryDetailsRsp, the same
    // type as getGrpcInfo.
    @GET
    @Path("/getGrpcTelemetryInfo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public QueryTelemetryDetailsRsp getGrpcTelemetryInfo(HttpContext oHttpContext, @QueryParam("queryKey") String queryKey, @QueryParam("queryBy") String queryBy)
        throws ServiceException
    {
        return delegate.getGrpcTelemetryInfo(oHttpContext, queryKey, queryBy);
    }

    // Same parameters and result type as getGrpcTelemetryInfo; only the route and the delegate
    // method differ.
    @GET
    @Path("/getGrpcInfo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public QueryTelemetryDetailsRsp getGrpcInfo(HttpContext oHttpContext, @QueryParam("queryKey") String queryKey, @QueryParam("queryBy") String queryBy)
        throws ServiceException
    {
        return delegate.getGrpcInfo(oHttpContext, queryKey, queryBy);
    }

    // POST with the neIdList query string and no body; returns a TestResponse carrying the
    // delegate's error code.
    @POST
    @Path("/status/test")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TestResponse grpcDeviceTest(HttpContext oHttpContext, @QueryParam("neIdList") String neIdList)
        throws ServiceException
    {
        return delegate.grpcDeviceTest(oHttpContext, neIdList);
    }
}
