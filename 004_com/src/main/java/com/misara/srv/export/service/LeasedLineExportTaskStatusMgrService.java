package com.misara.srv.export.service;

import com.misara.mbbcbb.export.model.ExportTaskRecord;
import com.misara.mbbcbb.export.service.inf.CleanExportTaskService;
import com.misara.mbbcbb.export.service.inf.QueryExportTaskService;
import com.misara.mbbcbb.export.service.inf.UpdateExportTaskStatusService;
import com.misara.mbbcbb.export.setting.ExportStatus;
import com.misara.srv.export.dao.ExportTaskDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Leased Line Report Related Compound Service
 */
@Service("exportTaskStatusMgrService")
public class LeasedLineExportTaskStatusMgrService implements UpdateExportTaskStatusService, QueryExportTaskService,
        CleanExportTaskService {
    @Autowired
    private ExportTaskDao exportTaskDao;

    @Override
    public ExportStatus getExportStatusByKey(Object key) {
        // A missing task record yields a null status; the key must be a
        // String task id or the cast fails.
        ExportTaskRecord exportTaskRecord = exportTaskDao.getTaskRecordById((String) key);

        return exportTaskRecord == null ? null : exportTaskRecord.getStatus();
    }

    public String getExportFileName(Object key) {
        ExportTaskRecord exportTaskRecord = exportTaskDao.getTaskRecordById((String) key);

        // A missing record yields an empty file name.
        return exportTaskRecord == null ? "" : exportTaskRecord.getFileName();
    }

    public void updateExportStatus(ExportTaskRecord exportTaskRecord) {
        exportTaskDao.updateTaskRecord(exportTaskRecord);
    }

    /**
     * Delegates straight to the DAO; the end-time bound is passed through unchanged.
     */
    public void cleanTaskRecordByEndTime(long maxEndTime){
        exportTaskDao.cleanTaskRecordByEndTime(maxEndTime);
    }
}
