/*
 * Declares export calls addressed by a resource type string: creating a task from a request,
 * reading a task's state and exporting a task's file.
 */
package com.huawei.cloudsop.perfolapservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.model.CreateExportTaskReq;
import com.huawei.cloudsop.perfolapservice.model.FileExportRep;
import com.huawei.cloudsop.perfolapservice.model.TaskDetails;

/**
 * Export tasks of history data with a file download.
 */
public interface PerfOLAPDataWebDumpServiceDelegate {
    FileExportRep queryTask(HttpContext context, String resType, String taskID)
        throws ServiceException;

    /**
     * The resource type and file type come as separate strings beside the body, which carries the
     * ExportTask.
     */
    TaskDetails createExportTask(HttpContext context, CreateExportTaskReq exportParam, String resType, String fileType)
        throws ServiceException;

    /**
     * Returns nothing and takes the same resource type and task id as queryTask.
     */
    void exportFile(HttpContext context, String resType, String taskID)
        throws ServiceException;
}
