package com.misara.mbbcbb.export.service.inf;

import com.misara.mbbcbb.export.setting.ExportStatus;

/*
 * Stand-in for the outside export library: status and file name of an export task by its id.
 */

public interface QueryExportTaskService {
    ExportStatus getExportStatusByKey(Object key);

    String getExportFileName(Object key);
}
