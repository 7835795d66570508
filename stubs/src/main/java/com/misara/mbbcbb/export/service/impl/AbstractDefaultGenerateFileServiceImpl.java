package com.misara.mbbcbb.export.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.service.inf.ExportFileBuilder;
import com.misara.mbbcbb.export.setting.ExportType;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public abstract class AbstractDefaultGenerateFileServiceImpl {
    protected abstract ExportFileBuilder getExportFileBuilder(ExportType.OriginalFileType originalFileType) throws ServiceException;
}
