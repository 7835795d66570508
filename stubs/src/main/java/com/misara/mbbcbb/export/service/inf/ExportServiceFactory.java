package com.misara.mbbcbb.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.setting.ExportType;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public interface ExportServiceFactory {
    CompressFileService createCompressFileService(ExportType.CompressFileType compressFileType) throws ServiceException;
    GenerateFileService createGenerateFileService(ExportType.BusinessType businessType) throws ServiceException;
    PreHandleExportTaskService createPreHandleExportTaskService(ExportType.BusinessType businessType) throws ServiceException;
    PublishFileService createPublishFileService(ExportType.PublishType publishType) throws ServiceException;
}
