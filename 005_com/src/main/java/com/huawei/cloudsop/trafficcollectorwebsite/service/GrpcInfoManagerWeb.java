/*
 * Publishes eight gRPC device and template endpoints under
 * /trafficcollectorwebsite/v1/grpcinfomanagerweb as JSON handlers. Query parameters are bound into
 * handler arguments, and JSON bodies into ApplyInfo, NeIdList or GrpcTemplate. Whatever the
 * delegate returns becomes the response body. The class keeps no state besides the injected
 * delegate, and any ServiceException the delegate throws leaves the handler unchanged.
 */
package com.huawei.cloudsop.trafficcollectorwebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorwebsite.delegate.GrpcInfoManagerWebDelegate;
import com.huawei.cloudsop.trafficcollectorwebsite.model.ApplyInfo;
import com.huawei.cloudsop.trafficcollectorwebsite.model.GrpcDeviceListResp;
import com.huawei.cloudsop.trafficcollectorwebsite.model.GrpcTemplate;
import com.huawei.cloudsop.trafficcollectorwebsite.model.NeIdList;
import com.huawei.cloudsop.trafficcollectorwebsite.model.QueryGrpcInfoMappingRsp;
import com.huawei.cloudsop.trafficcollectorwebsite.model.QueryGrpcTemplateRsp;
import com.huawei.cloudsop.trafficcollectorwebsite.model.ResponseInfo;
import com.huawei.cloudsop.trafficcollectorwebsite.model.TestResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to GrpcInfoManagerWebDelegate.
 */
@Service
@Path("/trafficcollectorwebsite/v1/grpcinfomanagerweb")
@Target(value = {
    "GrpcInfoManagerWeb"
}    )
public class GrpcInfoManagerWeb {
    // Set by Spring injection; every handler calls through it, so it must be in place before any
    // request is served.
    @Autowired
    private GrpcInfoManagerWebDelegate delegate;

    // GET whose filter and attrList are passed through as raw strings; the answer is a
    // GrpcDeviceListResp with a status code and device and template lists.
    @GET
    @Path("/queryMonitoredDevices")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public GrpcDeviceListResp queryMonitoredDevices(HttpContext ctx, @QueryParam("filter") String filter, @QueryParam("attrList") String attrList)
        throws ServiceException
    {
        return delegate.queryMonitoredDevices(ctx, filter, attrList);
    }

    // POST whose JSON body is bound to a NeIdList; the TestResponse it returns carries only an
    // error code.
    @POST
    @Path("/grpcDeviceTest")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TestResponse grpcDeviceTest(HttpContext ctx, NeIdList neIdList)
        throws ServiceException
    {
        return delegate.grpcDeviceTest(ctx, neIdList);
    }

    // templateid is bound as a primitive long and handed on; the answer is a QueryGrpcTemplateRsp
    // with a status code and a template list.
    @GET
    @Path("/queryGrpcTemplates")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public QueryGrpcTemplateRsp queryGrpcTemplates(HttpContext ctx, @QueryParam("templateid") long templateid)
        throws ServiceException
    {
        return delegate.queryGrpcTemplates(ctx, templateid);
    }

    // POST whose body is an ApplyInfo. That class holds the template id as a string, while the
    // query and delete endpoints take it as a long. The result is a ResponseInfo code and message.
    @POST
    @Path("/applyTemplate")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ResponseInfo applyTemplate(HttpContext ctx, ApplyInfo applyInfo)
        throws ServiceException
    {
        return delegate.applyTemplate(ctx, applyInfo);
    }

    // createTemplate and updateTemplate take the same GrpcTemplate body and return ResponseInfo;
    // they differ only in HTTP verb, POST here and PUT below.
    @POST
    @Path("/createTemplate")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ResponseInfo createTemplate(HttpContext ctx, GrpcTemplate templateInfo)
        throws ServiceException
    {
        return delegate.createTemplate(ctx, templateInfo);
    }

    // Uses the framework's DEL verb and takes the template id from the query string, not from a
    // body.
    @DEL
    @Path("/deleteTemplate")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ResponseInfo deleteTemplate(HttpContext ctx, @QueryParam("templateid") long templateid)
        throws ServiceException
    {
        return delegate.deleteTemplate(ctx, templateid);
    }

    // devips arrives as one string; the result lists device IP and template pairs in a
    // QueryGrpcInfoMappingRsp.
    @GET
    @Path("/queryGrpcTemplateInfo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public QueryGrpcInfoMappingRsp queryGrpcTemplateInfo(HttpContext ctx, @QueryParam("devips") String devips)
        throws ServiceException
    {
        return delegate.queryGrpcTemplateInfo(ctx, devips);
    }

    // PUT counterpart of createTemplate, with the same body and result types.
    @PUT
    @Path("/updateTemplate")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ResponseInfo updateTemplate(HttpContext ctx, GrpcTemplate templateInfo)
        throws ServiceException
    {
        return delegate.updateTemplate(ctx, templateInfo);
    }
}
