package com.misara.mbbcbb.export.service.inf;

import com.misara.mbbcbb.export.model.ExportTaskRecord;

/*
 * Stand-in for the outside export library: stores the status of an export task record.
 */

public interface UpdateExportTaskStatusService {
    void updateExportStatus(ExportTaskRecord exportTaskRecord);
}
