package com.misara.mbbcbb.export.dataquery.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.model.ExportTaskTemplate;

import java.util.List;
import java.util.Map;

/*
 * Stand-in for the outside export library: the data rows of an export task (column id to value).
 */

public interface AsyncQueryDataService {
    List<Map<String, Object>> queryData(ExportTaskTemplate exportTaskTemplate) throws ServiceException;
}
