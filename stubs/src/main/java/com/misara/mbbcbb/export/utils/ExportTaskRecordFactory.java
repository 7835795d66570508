package com.misara.mbbcbb.export.utils;

import com.misara.mbbcbb.export.model.ExportTaskRecord;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public class ExportTaskRecordFactory {
    public static ExportTaskRecord getExportTaskRecordInstance() {
        return null; // @todo-p004
    }
}
