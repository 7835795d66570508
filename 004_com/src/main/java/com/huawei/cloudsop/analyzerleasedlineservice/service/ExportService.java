/*
 * Publishes export endpoints: a GET that calls ageManage with only the context, a POST manual
 * export that takes three query values and a DataQueryDto body and returns a String, and a GET
 * that returns a String for a taskRecordid query value.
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
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.ExportServiceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to ExportServiceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlineservice/v1/exporttask")
@Target(value = {
    "ExportService"
}    )
public class ExportService {
    // Injected by Spring into the field; it is null if the class is created without Spring.
    @Autowired
    private ExportServiceDelegate delegate;

    @GET
    @Path("/ageManage")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void ageManage(HttpContext context)
    {
        delegate.ageManage(context);
    }

    @POST
    @Path("/manual")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String manualExport(HttpContext context, @QueryParam("exportFileType") String exportType, @QueryParam("exportBusinessType") String exportMode, @QueryParam("reportId") String indicatorsInfo, DataQueryDto dataQueryDto)
        throws ServiceException
    {
        // The Java parameter names differ from the query names: exportFileType binds exportType,
        // exportBusinessType binds exportMode and reportId binds indicatorsInfo, so the annotation
        // strings, not the variable names, decide which value lands in each argument.
        return delegate.manualExport(context, exportType, exportMode, indicatorsInfo, dataQueryDto);
    }

    @GET
    @Path("/process")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String queryProcess(HttpContext context, @QueryParam("taskRecordid") String exportTaskId)
    {
        // taskRecordid in the query binds to exportTaskId; like ageManage, this method declares no
        // ServiceException.
        return delegate.queryProcess(context, exportTaskId);
    }
}
