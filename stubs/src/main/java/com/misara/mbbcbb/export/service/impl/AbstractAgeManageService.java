package com.misara.mbbcbb.export.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.service.inf.CleanExportTaskService;

import java.io.File;

/*
 * Stand-in for the outside class of the same name: ages export files and task records older than
 * one day.
 */

public abstract class AbstractAgeManageService {
    private static final long KEEP_MILLIS = 24L * 60 * 60 * 1000;

    protected abstract File getTempFile() throws ServiceException;

    protected abstract CleanExportTaskService getCleanExportTaskService() throws ServiceException;

    protected void manageTempFile() throws ServiceException {
        File[] files = getTempFile().listFiles();
        long maxTime = System.currentTimeMillis() - KEEP_MILLIS;
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile() && file.lastModified() < maxTime && !file.delete()) {
                throw new ServiceException("delete aged export file failed: " + file.getName());
            }
        }
    }

    protected void manageTaskRecord() throws ServiceException {
        getCleanExportTaskService().cleanTaskRecordByEndTime(System.currentTimeMillis() - KEEP_MILLIS);
    }
}
