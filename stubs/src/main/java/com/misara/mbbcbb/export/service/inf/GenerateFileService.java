package com.misara.mbbcbb.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.model.ExportTaskTemplate;

import java.io.File;

/*
 * Stand-in for the outside export library: makes the export file of a task in the given folder.
 */

public interface GenerateFileService {
    File generateFile(ExportTaskTemplate exportTaskTemplate, File folder) throws ServiceException;
}
