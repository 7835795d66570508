package com.misara.mbbcbb.export.utils;

import com.misara.mbbcbb.export.model.ExportTaskRecord;
import com.misara.mbbcbb.export.setting.ExportStatus;

import java.util.UUID;

/*
 * Stand-in for the outside factory of export task records: a new record with its own id, created now.
 */
public class ExportTaskRecordFactory {
    public static ExportTaskRecord getExportTaskRecordInstance() {
        ExportTaskRecord record = new ExportTaskRecord();
        record.setId(UUID.randomUUID().toString());
        record.setStatus(ExportStatus.INIT);
        record.setStartTime(System.currentTimeMillis());
        return record;
    }
}
