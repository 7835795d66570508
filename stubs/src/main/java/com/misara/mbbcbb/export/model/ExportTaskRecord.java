package com.misara.mbbcbb.export.model;

import com.misara.mbbcbb.export.setting.ExportStatus;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class ExportTaskRecord {
    private String fileName;
    private String id;
    private ExportStatus status;
}
