package com.misara.mbbcbb.export.model;

import com.misara.mbbcbb.export.setting.ExportType;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class ExportTaskTemplate {
    private ExportType.CompressFileType compressFileType;
    private ExportType.BusinessType exportBusinessType;
    private ExportType.OriginalFileType exportFileType;
    private ExportReportTemplate exportReportTemplate;
    private ExportTaskRecord exportTaskRecord;
    private ExportType.PublishType publishTaskTemplate;
    private Object queryCondition;
}
