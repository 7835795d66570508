package com.misara.mbbcbb.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.model.ExportTaskTemplate;

/*
 * Stand-in for the outside export library: starts the export of a task (its file is made in the background).
 */

public interface CommonExportService {
    void export(ExportTaskTemplate exportTaskTemplate) throws ServiceException;
}
