/*
 * Validates a request to create an export task and throws ServiceException with a message at the
 * first rule that fails: the task must be present, metrics and dimensions must not both be empty,
 * and date ranges must be set. getInstance returns the one shared instance.
 */
package com.misara.srv.historydataquery.download.verification;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.perfolapservice.model.CreateExportTaskReq;
import com.huawei.cloudsop.perfolapservice.model.ExportTask;

import org.apache.commons.collections.CollectionUtils;

public class CheckHelper {

    public static CheckHelper getInstance() {
        return instance;
    }

    private static final Logger LOGGER = OssLogFactory.getLogger(CheckHelper.class);

    private static CheckHelper instance = new CheckHelper();


    public void checkExportParam(CreateExportTaskReq exportParam) throws ServiceException{
        // A null exportParam raises NullPointerException here rather than ServiceException.
        ExportTask exportTask = exportParam.getExportTask();
        String message = "";
        if (null == exportTask) {
            message = "The exportParam object cannot be empty.";
            throw new ServiceException(message);
        }
        // Passes when either list has at least one entry; a null list counts as empty.
        if (CollectionUtils.isEmpty(exportTask.getMetrics()) && CollectionUtils.isEmpty(exportTask.getDimensions())) {
            message = "The value indicators and properties cannot be empty at the same time.";
            throw new ServiceException(message);
        }
        if (null == exportTask.getDateRanges()) {
            message = "The value dataRanges cannot be empty.";
            LOGGER.error(message);
            throw new ServiceException(message);
        }
    }
}
