/*
 * Runs age-based cleanup of export temp files and task records, giving the inherited cleanup logic
 * the temp directory and the status service bean that purges old records.
 */
package com.misara.srv.export.service;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.service.impl.AbstractAgeManageService;
import com.misara.mbbcbb.export.service.inf.CleanExportTaskService;
import com.misara.srv.export.service.inf.DefaultAgeManageService;
import com.misara.srv.export.service.utils.ExportConstant;

import java.io.File;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Leased Line related report deletion service
 */
@Service("ageManageService")
public class AgeManageServiceImpl extends AbstractAgeManageService implements DefaultAgeManageService {

    private static final Logger LOGGER = OssLogFactory.getLogger(AgeManageServiceImpl.class);

    /**
     * Resolves to LeasedLineExportTaskStatusMgrService, whose cleanTaskRecordByEndTime forwards to
     * the DAO.
     */
    @Autowired
    @Qualifier("exportTaskStatusMgrService")
    private CleanExportTaskService cleanExportTaskService;

    @Override
    public void doAgeClean() {
        try {
            // Temp files are handled first, and a ServiceException there skips the record cleanup
            // for this run.
            manageTempFile();
            manageTaskRecord();
        } catch (ServiceException e) {
            // A ServiceException is only logged and not rethrown, while other exceptions still
            // propagate.
            LOGGER.error("[ERROR] do age clean failed {}", e);
        }
    }

    protected File getTempFile() throws ServiceException {
        // The directory uses the same path constant that LeasedLineReportExportServiceImpl returns
        // as its temp file path.
        return new File(ExportConstant.TEMP_FILE_SAVE_PATH);
    }

    protected CleanExportTaskService getCleanExportTaskService() throws ServiceException {
        return cleanExportTaskService;
    }
}
