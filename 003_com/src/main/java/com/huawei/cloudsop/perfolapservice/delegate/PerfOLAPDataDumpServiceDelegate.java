/*
 * Declares history data export calls keyed by an export id string: one creates a task from a
 * request, one returns a task's state as a string, one returns a slice of its data.
 */
package com.huawei.cloudsop.perfolapservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.model.NewExportRequest;
import com.huawei.cloudsop.perfolapservice.model.ReportData;

/**
 * Export tasks of history data.
 */
public interface PerfOLAPDataDumpServiceDelegate {
    String createExportTask(HttpContext context, NewExportRequest exportRequest)
        throws ServiceException;

    String queryTask(HttpContext context, String exportId)
        throws ServiceException;

    /**
     * start and end bound the slice asked for, and filetype names the file format as a string.
     */
    ReportData getCsvData(HttpContext context, String exportId, int start, int end, String filetype)
        throws ServiceException;
}
