package com.misara.srv.export.dao.mapper;

import com.misara.mbbcbb.export.model.ExportTaskRecord;

/**
 * Export Task Related Data Mapper XML
 */
public interface ExportTaskRecordMapper {
    /**
     * Get export task by id
     *
     * @param id task id
     * @return Export task record
     */
    ExportTaskRecord getTaskRecordById(String id);

    /**
     * Insert export task record
     *
     * @param exportTaskRecord export task record
     */
    void createTaskRecord(ExportTaskRecord exportTaskRecord);

    /**
     * Update export task record status
     *
     * @param exportTaskRecord export task record
     */
    void updateTaskRecord(ExportTaskRecord exportTaskRecord);

    /**
     * delete the task record by endTime
     * @param endTime end time
     */
    void cleanTaskRecordByEndTime(long endTime);

    /**
     * delete the task record by file name
     * @param fileName file name
     */
    void cleanTaskRecord(String fileName);
}
