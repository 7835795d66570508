package com.misara.mbbcbb.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.model.ExportTaskTemplate;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public interface PreHandleExportTaskService {
    ExportTaskTemplate preHandle(ExportTaskTemplate exportTaskTemplate) throws ServiceException;
}
