package com.misara.mbbcbb.export.utils;

import com.misara.mbbcbb.export.model.ExportTaskRecord;

/*
 * Stand-in for the outside factory of export task records: a new, empty record.
 */
public class ExportTaskRecordFactory {
    public static ExportTaskRecord getExportTaskRecordInstance() {
        return new ExportTaskRecord();
    }
}
