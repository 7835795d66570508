/*
 * Starts a manual report export: it checks the query, creates and stores a new task record, builds
 * the report template from the query's columns, passes everything to the leased-line export
 * service and returns the task id. That id is the key LeasedLineExportTaskStatusMgrService later
 * uses to look up the status and file name.
 */
package com.misara.srv.export.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.misara.mbbcbb.export.model.ExportReportTemplate;
import com.misara.mbbcbb.export.model.ExportTaskRecord;
import com.misara.mbbcbb.export.model.ExportTaskTemplate;
import com.misara.mbbcbb.export.service.inf.CommonExportService;
import com.misara.mbbcbb.export.setting.ExportType;
import com.misara.mbbcbb.export.utils.ExportTaskRecordFactory;
import com.misara.srv.export.dao.ExportTaskDao;
import com.misara.srv.export.service.inf.ManualExportService;
import com.misara.srv.export.service.utils.DataQueryDtoUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("manualExportService")
public class ManualExportServiceImpl implements ManualExportService {
    @Autowired
    private ExportTaskDao exportTaskDao;

    @Autowired
    @Qualifier("leasedLineReportExportService")
    private CommonExportService commonExportService;

    @Override
    public String export(HttpContext context, String exportFileType, String exportBusinessType, String reportId,
                         DataQueryDto queryCondition) throws ServiceException {
        // The check runs first, before any task record is stored.
        DataQueryDtoUtil.checkDataQueryDto(queryCondition);

        ExportTaskTemplate exportTaskTemplate = new ExportTaskTemplate();
        exportTaskTemplate.setQueryCondition(queryCondition);
        // Both type strings must be exact constant names, and a mismatch throws before any record
        // is created.
        exportTaskTemplate.setExportFileType(ExportType.OriginalFileType.valueOf(exportFileType));
        exportTaskTemplate.setExportBusinessType(ExportType.BusinessType.valueOf(exportBusinessType));
        // Manual exports carry no publish task and are always compressed as ZIP.
        exportTaskTemplate.setPublishTaskTemplate(null);
        exportTaskTemplate.setCompressFileType(ExportType.CompressFileType.ZIP);

        ExportTaskRecord exportTaskRecord = ExportTaskRecordFactory.getExportTaskRecordInstance();
        // The record is stored before the template lookup, so a failure from here on leaves a
        // stored record behind.
        exportTaskDao.createTaskRecord(exportTaskRecord);
        exportTaskTemplate.setExportTaskRecord(exportTaskRecord);

        ExportReportTemplate exportReportTemplate = exportTaskDao.getExportReportTemplateByIdAndCond(reportId, queryCondition);
        // The name is recomputed from the stored name and the query, and it replaces the name on
        // the template.
        exportReportTemplate.setReportName(getReCreateFileName(exportReportTemplate,queryCondition));
        exportTaskTemplate.setExportReportTemplate(exportReportTemplate);

        commonExportService.export(exportTaskTemplate);

        // Returns the id of the record stored above.
        return exportTaskRecord.getId();
    }

    /**
     * Builds the export file name; IPLeasedLine reports get the period and time range appended
     *
     * @param exportReportTemplate the template infomation
     * @param queryCondition       the query condition
     * @return String file name
     */
    private String getReCreateFileName(ExportReportTemplate exportReportTemplate, DataQueryDto queryCondition) {
        // For example, a report named IPLeasedLineDaily with period HOUR, dateFrom 1000 and dateTo
        // 2000 becomes IPLeasedLineDaily-HOUR-1000-2000, and any other name is kept as it is.
        return exportReportTemplate.getReportName().startsWith("IPLeasedLine") ?
                String.join("-", exportReportTemplate.getReportName(), queryCondition.getPeriod(), String.valueOf(queryCondition.getDateFrom()), String.valueOf(queryCondition.getDateTo())) :
                exportReportTemplate.getReportName();
    }
}
