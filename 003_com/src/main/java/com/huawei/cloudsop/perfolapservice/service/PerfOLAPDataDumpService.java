/*
 * Exposes export tasks under the dump path: a POST creates a task from a NewExportRequest, one GET
 * reads a task by its id, and another GET reads its rows as a ReportData page. Each method passes
 * its arguments unchanged to one delegate and returns the delegate's result.
 */
package com.huawei.cloudsop.perfolapservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.PerfOLAPDataDumpServiceDelegate;
import com.huawei.cloudsop.perfolapservice.model.NewExportRequest;
import com.huawei.cloudsop.perfolapservice.model.ReportData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Export tasks of history data and the pages of their dumped rows.
 */
@Service
@Path("/perfolapservice/v1/dump")
@Target(value = {
    "PerfOLAPDataDumpService"
}    )
public class PerfOLAPDataDumpService {
    @Autowired
    private PerfOLAPDataDumpServiceDelegate delegate;

    // Returns the delegate's String as it is, for the framework to send as the JSON reply.
    @POST
    @Path("/export-tasks")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String createExportTask(HttpContext context, NewExportRequest exportRequest)
        throws ServiceException
    {
        return delegate.createExportTask(context, exportRequest);
    }

    // The exportId path segment reaches the delegate as a raw string.
    @GET
    @Path("/export-tasks/{exportId}")
    @Produces({
        "application/json"
    })
    public String queryTask(HttpContext context, @PathParam("exportId") String exportId)
        throws ServiceException
    {
        return delegate.queryTask(context, exportId);
    }

    // start, end and filetype are query parameters passed on untouched, and nothing here checks
    // the range or the file type.
    @GET
    @Path("/export-tasks/{exportId}/data")
    @Produces({
        "application/json"
    })
    public ReportData getCsvData(HttpContext context, @PathParam("exportId") String exportId, @QueryParam("start") int start, @QueryParam("end") int end, @QueryParam("filetype") String filetype)
        throws ServiceException
    {
        return delegate.getCsvData(context, exportId, start, end, filetype);
    }
}
