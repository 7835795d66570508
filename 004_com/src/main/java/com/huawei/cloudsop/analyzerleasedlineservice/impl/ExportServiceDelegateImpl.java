/*
 * Routes export-related REST calls to three injected export services: age cleanup, manual export
 * and export-task status lookup. Each service is chosen by bean name through its qualifier, and
 * the methods share no state beyond these references.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.ExportServiceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.misara.mbbcbb.export.service.inf.QueryExportTaskService;
import com.misara.srv.export.service.inf.DefaultAgeManageService;
import com.misara.srv.export.service.inf.ManualExportService;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class ExportServiceDelegateImpl implements ExportServiceDelegate{
    
    /**
     * Platform logger from OssLogFactory; used only for the age-clean request notice.
     */
    private static final Logger LOGGER = OssLogFactory.getLogger(ExportServiceDelegateImpl.class);
    
    @Autowired
    @Qualifier("exportTaskStatusMgrService")
    private QueryExportTaskService queryExportTaskService;
    
    @Autowired
    @Qualifier("manualExportService")
    private ManualExportService manualExportService;
    
    @Autowired
    @Qualifier("ageManageService")
    private DefaultAgeManageService ageManageService;

    @Override
    public void ageManage(HttpContext context) {
        // The notice is written before the cleanup starts, so it appears even if doAgeClean
        // throws.
        LOGGER.warn("[Warn] recive the age clean request");
        ageManageService.doAgeClean();
    }

    @Override
    public String manualExport(HttpContext context, String exportType, String exportMode, String indicatorsInfo, DataQueryDto dataQueryDto) throws ServiceException{
        // Unlike the other methods here, the HTTP context is passed on to the export service along
        // with every argument.
        return manualExportService.export(context,exportType, exportMode, indicatorsInfo, dataQueryDto);
    }

    /**
     * A null status for an unknown id is returned as an empty string.
     */
    @Override
    public String queryProcess(HttpContext context, String exportTaskId) {
        // exportTaskId is used directly as the lookup key.
        return Objects.toString(queryExportTaskService.getExportStatusByKey(exportTaskId), "");
    }

}
