/*
 * Configures the inherited export pipeline for leased-line reports by giving it a temp file path,
 * a factory of export services and the status-update service. ManualExportServiceImpl reaches this
 * class through its bean name.
 */
package com.misara.srv.export.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.service.impl.AbstractCommonExportService;
import com.misara.mbbcbb.export.service.inf.ExportServiceFactory;
import com.misara.mbbcbb.export.service.inf.UpdateExportTaskStatusService;
import com.misara.srv.export.service.utils.ExportConstant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Leased Line report export service implementation
 */
@Service("leasedLineReportExportService")
public class LeasedLineReportExportServiceImpl extends AbstractCommonExportService {
    /**
     * The factory is selected by bean name, so renaming that bean breaks injection here.
     */
    @Autowired
    @Qualifier("defaultReportExportServiceFactory")
    private ExportServiceFactory exportServiceFactory;

    /**
     * This is the same bean as the cleanup service in AgeManageServiceImpl, so status updates and
     * purges go through one DAO.
     */
    @Autowired
    @Qualifier("exportTaskStatusMgrService")
    private UpdateExportTaskStatusService updateExportTaskStatusService;

    /**
     * Shares its path constant with the temp directory in AgeManageServiceImpl.
     */
    public String getTempFilePath() {
        return ExportConstant.TEMP_FILE_SAVE_PATH;
    }

    public ExportServiceFactory getExportServiceFactory() throws ServiceException {
        return exportServiceFactory;
    }

    public UpdateExportTaskStatusService getUpdateExportTaskStatusService() {
        return updateExportTaskStatusService;
    }
}
