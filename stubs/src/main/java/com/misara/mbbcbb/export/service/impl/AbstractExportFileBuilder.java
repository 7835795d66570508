package com.misara.mbbcbb.export.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.dataquery.inf.AsyncQueryDataService;
import com.misara.mbbcbb.export.model.ExportHeader;
import com.misara.mbbcbb.export.model.ExportReportTemplate;
import com.misara.mbbcbb.export.model.ExportTaskTemplate;
import com.misara.mbbcbb.export.service.inf.ExportFileBuilder;
import com.misara.mbbcbb.export.service.inf.TransferDataService;
import com.misara.mbbcbb.export.service.inf.WriteDataService;
import com.misara.mbbcbb.export.setting.ExportType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the outside export library's file builders (CSV, XLSX): queries the task's rows,
 * turns them into the cells of the report's headers and writes them, with the headers' names (and
 * units) as the title line, into "<report name><suffix>" in the folder.
 */

public abstract class AbstractExportFileBuilder implements ExportFileBuilder {
    protected abstract AsyncQueryDataService getAsyncQueryDataservice();

    protected abstract TransferDataService getTransferDataService();

    protected abstract WriteDataService getWriteDataService();

    protected abstract ExportType.OriginalFileType getFileType();

    @Override
    public File buildFile(ExportTaskTemplate exportTaskTemplate, File folder) throws ServiceException {
        ExportReportTemplate report = exportTaskTemplate.getExportReportTemplate();
        List<ExportHeader> headers = report.getReportContent().getExportHeaders();
        List<List<Object>> rows = getTransferDataService().transferData(headers,
            getAsyncQueryDataservice().queryData(exportTaskTemplate));
        List<String> titles = new ArrayList<>(headers.size());
        for (ExportHeader header : headers) {
            String name = header.getInternalName() == null ? header.getId() : header.getInternalName();
            titles.add(header.getOriginalUnit() == null ? name : name + "(" + header.getOriginalUnit() + ")");
        }
        File file = new File(folder, report.getReportName() + getFileType().getSuffix());
        getWriteDataService().writeData(file, getFileType(), titles, rows);
        return file;
    }
}
