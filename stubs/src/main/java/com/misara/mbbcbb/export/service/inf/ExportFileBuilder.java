package com.misara.mbbcbb.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.model.ExportTaskTemplate;

import java.io.File;

/*
 * Stand-in for the outside export library: writes the data of a task into a file in the given folder.
 */

public interface ExportFileBuilder {
    File buildFile(ExportTaskTemplate exportTaskTemplate, File folder) throws ServiceException;
}
