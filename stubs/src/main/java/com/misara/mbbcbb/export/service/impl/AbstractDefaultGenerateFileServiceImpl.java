package com.misara.mbbcbb.export.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.model.ExportTaskTemplate;
import com.misara.mbbcbb.export.service.inf.ExportFileBuilder;
import com.misara.mbbcbb.export.service.inf.GenerateFileService;
import com.misara.mbbcbb.export.setting.ExportType;

import java.io.File;

/*
 * Stand-in for the outside export library: makes the export file with the builder of the task's file type.
 */

public abstract class AbstractDefaultGenerateFileServiceImpl implements GenerateFileService {
    protected abstract ExportFileBuilder getExportFileBuilder(ExportType.OriginalFileType originalFileType) throws ServiceException;

    @Override
    public File generateFile(ExportTaskTemplate exportTaskTemplate, File folder) throws ServiceException {
        return getExportFileBuilder(exportTaskTemplate.getExportFileType()).buildFile(exportTaskTemplate, folder);
    }
}
