package com.misara.mbbcbb.export.dataquery.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.model.ExportTaskTemplate;
import com.misara.mbbcbb.qryolap.model.NewModelRequestEx;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public abstract class AbstractAsyncQueryDataService {
    public abstract NewModelRequestEx transferExportTaskTemplate(ExportTaskTemplate exportTaskTemplate) throws ServiceException;
}
