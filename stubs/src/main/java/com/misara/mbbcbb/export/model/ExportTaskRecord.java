package com.misara.mbbcbb.export.model;

import com.misara.mbbcbb.export.setting.ExportStatus;
import lombok.Data;

/*
 * Stand-in for the outside export task record: the task's id, status, file and start/end times.
 */

@Data
public class ExportTaskRecord {
    private String fileName;
    private String id;
    private ExportStatus status;
    private long startTime;
    private long endTime;
}
