/*
 * Exposes a POST that passes an export request to the delegate and a GET keyed by taskRecordid.
 * Both return the delegate's String unchanged as the response body. The class keeps no state
 * between the two calls, so a caller links them only through the identifiers it passes.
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
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.ExportServiceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.DataQueryDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to ExportServiceWebDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlinewebsite/v1/exportserviceweb")
@Target(value = {
    "ExportServiceWeb"
}    )
public class ExportServiceWeb {
    // Spring fills this field. An instance not created by Spring leaves it null and fails on the
    // first request.
    @Autowired
    private ExportServiceWebDelegate delegate;

    // Three query parameters (exportFileType, exportBusinessType, reportId) come from the URL, and
    // the JSON body is bound to DataQueryDto. None is checked here, so whatever the framework
    // binds, including absent values, goes on to the delegate.
    @POST
    @Path("/manualExport")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String manualExport(HttpContext context, @QueryParam("exportFileType") String exportFileType, @QueryParam("exportBusinessType") String exportBusinessType, @QueryParam("reportId") String reportId, DataQueryDto queryCondition)
        throws ServiceException
    {
        return delegate.manualExport(context, exportFileType, exportBusinessType, reportId, queryCondition);
    }

    // The query key is spelled taskRecordid with a lowercase d, and the request must use exactly
    // that spelling to bind.
    @GET
    @Path("/queryProcess")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String queryProcess(HttpContext context, @QueryParam("taskRecordid") String taskRecordid)
        throws ServiceException
    {
        return delegate.queryProcess(context, taskRecordid);
    }
}
