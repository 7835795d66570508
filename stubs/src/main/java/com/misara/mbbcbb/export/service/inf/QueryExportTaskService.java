package com.misara.mbbcbb.export.service.inf;

import com.misara.mbbcbb.export.setting.ExportStatus;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public interface QueryExportTaskService {
    ExportStatus getExportStatusByKey(Object key);
}
