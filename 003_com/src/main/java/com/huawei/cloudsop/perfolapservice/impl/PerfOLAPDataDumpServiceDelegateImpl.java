/*
 * Exposes three dump operations as thin wrappers over the injected dump service: creating an
 * export task from a request, querying a task by export ID, and reading one slice of an export as
 * report data. None of them checks its input; values are passed on and ServiceException from the
 * service reaches the caller.
 */
package com.huawei.cloudsop.perfolapservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.PerfOLAPDataDumpServiceDelegate;
import com.huawei.cloudsop.perfolapservice.model.NewExportRequest;
import com.huawei.cloudsop.perfolapservice.model.ReportData;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.historydataquery.service.impl.DruidDumpService;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PerfOLAPDataDumpServiceDelegateImpl implements PerfOLAPDataDumpServiceDelegate {
    private static final Logger LOGGER
            = OssLogFactory.getLogger(PerfOLAPDataDumpServiceDelegateImpl.class);

    @Autowired
    private DruidDumpService dumpDataService;

    @Override
    public ReportData getCsvData(HttpContext context, String exportId,
                                 int start, int end, String filetype)
            throws ServiceException {
        LOGGER.warn("dumpData exportId: {},  start: {}, end: {}", exportId, start, end);
        // start and end are passed through unchanged, so any range checking is left to the dump
        // service.
        return dumpDataService.dumpData(exportId, start, end);
    }

    @Override
    public String queryTask(HttpContext context, String exportId)
            throws ServiceException {
        LOGGER.warn("queryTask Req parameter: exportId = {}", exportId);
        return dumpDataService.queryTask(exportId, true);
    }

    @Override
    public String createExportTask(HttpContext context,
                                   NewExportRequest exportRequest) throws ServiceException {
        LOGGER.warn("createExportTask Req parameter: {}", JsonUtil.toJson(exportRequest));
        // The request is serialized to JSON, and a null and an empty map fill the other two
        // arguments. The web variant instead passes a file type and a map filled during request
        // conversion.
        return dumpDataService.createExportTask(JsonUtil.toJson(exportRequest), null, new HashMap<>());
    }
}
