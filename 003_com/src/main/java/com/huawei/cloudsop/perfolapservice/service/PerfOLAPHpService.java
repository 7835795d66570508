/*
 * Groups the svc-history data endpoints. Most are GETs that take the whole query as one JSON
 * string in the "request" query parameter, while iemdata and topndata POST a Request body and
 * newmodel/olap posts a NewModelRequest. Every method hands its inputs unchanged to one injected
 * delegate and returns its answer. The Response type keeps any JSON members it does not name, so
 * fields pass through without this class knowing them.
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
import com.huawei.cloudsop.perfolapservice.delegate.PerfOLAPHpServiceDelegate;
import com.huawei.cloudsop.perfolapservice.model.NewModelRequest;
import com.huawei.cloudsop.perfolapservice.model.NewModelResponse;
import com.huawei.cloudsop.perfolapservice.model.Request;
import com.huawei.cloudsop.perfolapservice.model.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * History data queries; most take the whole request as JSON in the "request" parameter.
 */
@Service
@Path("/misara/svc-history/v1/datas")
@Target(value = {
    "PerfOLAPHpService"
}    )
public class PerfOLAPHpService {
    // Injected by Spring and shared by every endpoint of the class.
    @Autowired
    private PerfOLAPHpServiceDelegate delegate;

    // Answers GET on the class path itself, and the request string reaches the delegate as
    // unparsed text.
    @GET
    @Produces({
        "application/json"
    })
    public Response doGetDatas(HttpContext context, @QueryParam("request") String request)
        throws ServiceException
    {
        return delegate.doGetDatas(context, request);
    }

    // The detail variant takes the same single request parameter.
    @GET
    @Path("/detail")
    @Produces({
        "application/json"
    })
    public Response doGetDatasDetail(HttpContext context, @QueryParam("request") String request)
        throws ServiceException
    {
        return delegate.doGetDatasDetail(context, request);
    }

    // The history/data path reads the same request parameter and goes to its own delegate method.
    @GET
    @Path("/history/data")
    @Produces({
        "application/json"
    })
    public Response getHistoryDatas(HttpContext context, @QueryParam("request") String request)
        throws ServiceException
    {
        return delegate.getHistoryDatas(context, request);
    }

    // Takes the same single-string parameter as the other GETs.
    @GET
    @Path("/limit")
    @Produces({
        "application/json"
    })
    public Response getLimitDatas(HttpContext context, @QueryParam("request") String request)
        throws ServiceException
    {
        return delegate.getLimitDatas(context, request);
    }

    @GET
    @Path("/olap")
    @Produces({
        "application/json"
    })
    public Response doGetDatasByOlap(HttpContext context, @QueryParam("request") String request)
        throws ServiceException
    {
        return delegate.doGetDatasByOlap(context, request);
    }

    @GET
    @Path("/report")
    @Produces({
        "application/json"
    })
    public Response doGetReport(HttpContext context, @QueryParam("request") String request)
        throws ServiceException
    {
        return delegate.doGetReport(context, request);
    }

    // Unlike the report GET, this returns a String and takes a second query parameter, path, which
    // is passed on unchanged with the request text.
    @GET
    @Path("/report/csv")
    @Produces({
        "application/json"
    })
    public String doGetReportCSV(HttpContext context, @QueryParam("request") String request, @QueryParam("path") String path)
        throws ServiceException
    {
        return delegate.doGetReportCSV(context, request, path);
    }

    // Binds the JSON body to Request, which keeps every member in its otherFields map, so the
    // whole body reaches the delegate in the order it was read.
    @POST
    @Path("/iemdata")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Response getDatas(HttpContext context, Request request)
        throws ServiceException
    {
        return delegate.getDatas(context, request);
    }

    // Handles the body the same way as iemdata, under a separate path and delegate method.
    @POST
    @Path("/topndata")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Response getTopNDatas(HttpContext context, Request request)
        throws ServiceException
    {
        return delegate.getTopNDatas(context, request);
    }

    @GET
    @Path("/analyze/report")
    @Produces({
        "application/json"
    })
    public Response doGetAnalyzeReport(HttpContext context, @QueryParam("request") String request)
        throws ServiceException
    {
        return delegate.doGetAnalyzeReport(context, request);
    }

    // Returns a String rather than a Response.
    @GET
    @Path("/userdefine/report")
    @Produces({
        "application/json"
    })
    public String doGetUserDefineReport(HttpContext context, @QueryParam("request") String request)
        throws ServiceException
    {
        return delegate.doGetUserDefineReport(context, request);
    }

    // The only endpoint here that uses NewModelRequest and NewModelResponse.
    @POST
    @Path("/newmodel/olap")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public NewModelResponse doGetNewModelDatasByOlap(HttpContext context, NewModelRequest request)
        throws ServiceException
    {
        return delegate.doGetNewModelDatasByOlap(context, request);
    }
}
