package com.misara.mbbcbb.export.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.model.ExportTaskRecord;
import com.misara.mbbcbb.export.model.ExportTaskTemplate;
import com.misara.mbbcbb.export.service.inf.CommonExportService;
import com.misara.mbbcbb.export.service.inf.CompressFileService;
import com.misara.mbbcbb.export.service.inf.ExportServiceFactory;
import com.misara.mbbcbb.export.service.inf.GenerateFileService;
import com.misara.mbbcbb.export.service.inf.PreHandleExportTaskService;
import com.misara.mbbcbb.export.service.inf.PublishFileService;
import com.misara.mbbcbb.export.service.inf.UpdateExportTaskStatusService;
import com.misara.mbbcbb.export.setting.ExportStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * Stand-in for the outside export library's export flow: the services of the task's types come
 * from the subclass's factory; the task is marked running, then in the background pre-handled, its
 * file generated in the temp folder, compressed and (when the task names a publish type)
 * published; the record ends with the file name and SUCCESS, or FAILED.
 */

public abstract class AbstractCommonExportService implements CommonExportService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractCommonExportService.class);

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "common-export");
        thread.setDaemon(true);
        return thread;
    });

    public abstract String getTempFilePath();

    public abstract ExportServiceFactory getExportServiceFactory() throws ServiceException;

    public abstract UpdateExportTaskStatusService getUpdateExportTaskStatusService();

    @Override
    public void export(ExportTaskTemplate exportTaskTemplate) throws ServiceException {
        ExportServiceFactory factory = getExportServiceFactory();
        PreHandleExportTaskService preHandle = factory.createPreHandleExportTaskService(
            exportTaskTemplate.getExportBusinessType());
        GenerateFileService generate = factory.createGenerateFileService(exportTaskTemplate.getExportBusinessType());
        CompressFileService compress = factory.createCompressFileService(exportTaskTemplate.getCompressFileType());
        PublishFileService publish = exportTaskTemplate.getPublishTaskTemplate() == null ? null
            : factory.createPublishFileService(exportTaskTemplate.getPublishTaskTemplate());
        ExportTaskRecord record = exportTaskTemplate.getExportTaskRecord();
        record.setStatus(ExportStatus.RUNNING);
        getUpdateExportTaskStatusService().updateExportStatus(record);
        EXECUTOR.execute(() -> {
            try {
                File folder = new File(getTempFilePath());
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    throw new ServiceException("cannot create export folder " + folder);
                }
                File file = compress.compress(generate.generateFile(preHandle.preHandle(exportTaskTemplate), folder));
                if (publish != null) {
                    publish.publish(file);
                }
                record.setFileName(file.getName());
                record.setStatus(ExportStatus.SUCCESS);
            } catch (ServiceException | RuntimeException e) {
                LOGGER.error("export task {} failed", record.getId(), e);
                record.setStatus(ExportStatus.FAILED);
            }
            record.setEndTime(System.currentTimeMillis());
            try {
                getUpdateExportTaskStatusService().updateExportStatus(record);
            } catch (RuntimeException e) {
                LOGGER.error("status of export task {} not stored", record.getId(), e);
            }
        });
    }
}
