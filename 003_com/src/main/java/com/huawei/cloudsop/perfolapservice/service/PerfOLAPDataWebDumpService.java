/*
 * Serves export tasks under the webdump path: a POST creates one from a CreateExportTaskReq and
 * two query parameters, a GET reads its state as a FileExportRep, and a second GET asks for its
 * file. All three take the resource type as a query parameter and hand it, with the task id or
 * body, to one delegate.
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
import com.huawei.cloudsop.perfolapservice.delegate.PerfOLAPDataWebDumpServiceDelegate;
import com.huawei.cloudsop.perfolapservice.model.CreateExportTaskReq;
import com.huawei.cloudsop.perfolapservice.model.FileExportRep;
import com.huawei.cloudsop.perfolapservice.model.TaskDetails;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Export tasks of history data created from the web or the NBI, and the download of their file.
 */
@Service
@Path("/perfolapservice/v1/webdump")
@Target(value = {
    "PerfOLAPDataWebDumpService"
}    )
public class PerfOLAPDataWebDumpService {
    @Autowired
    private PerfOLAPDataWebDumpServiceDelegate delegate;

    // taskID comes from the path and resType from the query string, and both are passed on as
    // strings.
    @GET
    @Path("/export-tasks/{taskID}")
    @Produces({
        "application/json"
    })
    public FileExportRep queryTask(HttpContext context, @QueryParam("resType") String resType, @PathParam("taskID") String taskID)
        throws ServiceException
    {
        return delegate.queryTask(context, resType, taskID);
    }

    // The answer is a TaskDetails, which carries the export id or the refusal text and keeps any
    // other JSON members it receives.
    @POST
    @Path("/export-tasks")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TaskDetails createExportTask(HttpContext context, CreateExportTaskReq exportParam, @QueryParam("resType") String resType, @QueryParam("fileType") String fileType)
        throws ServiceException
    {
        return delegate.createExportTask(context, exportParam, resType, fileType);
    }

    // Returns void and declares no media type, so what the client receives is left to the delegate
    // call, which is given the request context.
    @GET
    @Path("/export-tasks/{taskID}/file")
    public void exportFile(HttpContext context, @QueryParam("resType") String resType, @PathParam("taskID") String taskID)
        throws ServiceException
    {
        delegate.exportFile(context, resType, taskID);
    }
}
