/*
 * Reads and writes export task records and builds report templates for export, each method getting
 * its mapper through getMapper and passing the work to it. Task records are created, updated,
 * looked up by id, and purged either by end time or by file name. Templates come from the stored
 * report row in two ways: one parses the stored JSON content, and the other ignores that content
 * and builds the export headers from the query condition's columns, matched against
 * ExportHeadersEnum.
 */
package com.misara.srv.export.dao;

import com.huawei.cloudsop.analyzerleasedlineservice.dao.AbstractDao;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Column;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.misara.srv.export.setting.ExportHeadersEnum;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.export.model.ExportHeader;
import com.misara.mbbcbb.export.model.ExportReportTemplate;
import com.misara.mbbcbb.export.model.ExportTaskRecord;
import com.misara.mbbcbb.export.model.ReportContent;
import com.misara.srv.export.dao.mapper.ExportTaskRecordMapper;
import com.misara.srv.export.dao.mapper.ReportTemplateMapper;
import com.misara.srv.export.model.ReportTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * Export Task related data access object
 */
@Repository
public class ExportTaskDao extends AbstractDao {
    /**
     * Get export task by id
     *
     * @param id task id
     * @return Export task record
     */
    public ExportTaskRecord getTaskRecordById(String id) {
        // The mapper is fetched on each call rather than held in a field, as in every method here.
        ExportTaskRecordMapper exportTaskRecordMapper = getMapper(ExportTaskRecordMapper.class);

        // The result is passed back unchanged, and the status service treats a null result as a
        // missing task.
        return exportTaskRecordMapper.getTaskRecordById(id);
    }

    /**
     * Insert export task record
     *
     * @param exportTaskRecord export task record
     */
    public void createTaskRecord(ExportTaskRecord exportTaskRecord) {
        ExportTaskRecordMapper exportTaskRecordMapper = getMapper(ExportTaskRecordMapper.class);

        exportTaskRecordMapper.createTaskRecord(exportTaskRecord);
    }

    /**
     * Update export task record status
     *
     * @param exportTaskRecord export task record
     */
    public void updateTaskRecord(ExportTaskRecord exportTaskRecord) {
        ExportTaskRecordMapper exportTaskRecordMapper = getMapper(ExportTaskRecordMapper.class);

        // updateExportStatus in the status service delegates here, so status changes reach storage
        // through this method.
        exportTaskRecordMapper.updateTaskRecord(exportTaskRecord);
    }

    /**
     * Get report template by id
     *
     * @param id report template id
     * @return Export report template
     */
    public ExportReportTemplate getExportReportTemplateById(String id) {
        ReportTemplateMapper reportTemplateMapper = getMapper(ReportTemplateMapper.class);
        // The template row must exist, because its fields are read below without a null check.
        ReportTemplate reportTemplate = reportTemplateMapper.getReportTemplateById(id);

        ExportReportTemplate exportReportTemplate = new ExportReportTemplate();
        exportReportTemplate.setReportId(reportTemplate.getReportId());
        exportReportTemplate.setReportName(reportTemplate.getReportName());
        // The stored JSON string is parsed into the report content here, while the condition-based
        // variant below never reads it.
        ReportContent reportContent = JsonUtil.fromJson(reportTemplate.getReportContentString(), ReportContent.class);
        exportReportTemplate.setReportContent(reportContent);

        return exportReportTemplate;
    }

    /**
     * Get report template by id
     *
     * @param id                 report template id
     * @param queryCondition     query condition
     * @return Export report template
     */
    public ExportReportTemplate getExportReportTemplateByIdAndCond(String id, DataQueryDto queryCondition) {
        ReportTemplateMapper reportTemplateMapper = getMapper(ReportTemplateMapper.class);
        ReportTemplate reportTemplate = reportTemplateMapper.getReportTemplateById(id);

        // Only the id and name come from the stored row, and the content is rebuilt from the
        // query's columns.
        ExportReportTemplate exportReportTemplate = new ExportReportTemplate();
        exportReportTemplate.setReportId(reportTemplate.getReportId());
        exportReportTemplate.setReportName(reportTemplate.getReportName());
        List<ExportHeader> exportHeaderList = new ArrayList<>();
        // Headers follow the order of the requested columns, and a column named twice yields two
        // headers.
        queryCondition.getColumn().stream().map(Column::getName)
                .forEach(columnName -> {
                    // Takes the first constant in declaration order whose indicator list contains
                    // the column name; for columns a and b where only a is listed by some
                    // constant, one header with id a results.
                    ExportHeadersEnum exportHeadersEnum = Arrays.stream(ExportHeadersEnum.values())
                            .filter(header -> header.getIndicatorList().contains(columnName))
                            .findFirst()
                            .orElse(null);
                    // Columns that no constant lists are dropped rather than exported without
                    // metadata.
                    if(exportHeadersEnum != null) {
                        ExportHeader exportHeader = new ExportHeader();
                        exportHeader.setId(columnName);
                        // Unit, precision and handler bean are copied only when set, so an empty
                        // unit or a zero precision leaves the header's own default.
                        if(StringUtils.isNotEmpty(exportHeadersEnum.getOriginalUnit())) {
                            exportHeader.setOriginalUnit(exportHeadersEnum.getOriginalUnit());
                        }
                        if(exportHeadersEnum.getPrecesion() != 0) {
                            exportHeader.setPrecesion(exportHeadersEnum.getPrecesion());
                        }
                        if(StringUtils.isNotEmpty(exportHeadersEnum.getFieldHandleBean())) {
                            exportHeader.setFieldHandleBean(exportHeadersEnum.getFieldHandleBean());
                        }
                        exportHeaderList.add(exportHeader);
                    }
                });
        // A fresh content object holds only the headers, and its other fields stay unset.
        ReportContent reportContent = new ReportContent();
        reportContent.setExportHeaders(exportHeaderList);
        exportReportTemplate.setReportContent(reportContent);

        return exportReportTemplate;
    }

    /**
     * delete the task record by endTime
     * @param endTime end time
     */
    public void cleanTaskRecordByEndTime(long endTime) {
        ExportTaskRecordMapper exportTaskRecordMapper = getMapper(ExportTaskRecordMapper.class);
        // The mapper's query decides how the end time bounds the rows that are deleted.
        exportTaskRecordMapper.cleanTaskRecordByEndTime(endTime);
    }

    /**
     * delete the task record by file name
     * @param fileName file name
     */
    public void cleanTaskRecord(String fileName) {
        ExportTaskRecordMapper exportTaskRecordMapper = getMapper(ExportTaskRecordMapper.class);
        // This follows the same delegation as the end-time purge, but is keyed by file name
        // instead.
        exportTaskRecordMapper.cleanTaskRecord(fileName);
    }

}
