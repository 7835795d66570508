package com.misara.srv.otnleasedline.automonitor.dao.mapper;

import com.misara.srv.otnleasedline.automonitor.model.BatchTaskRecord;

/**
 * OTN批量任务自动化监控数据库mapper接口
 */
public interface OTNBatchAutoMonitorMapper {
    /**
     * 插入批量任务执行状态
     *
     * @param batchTaskRecord 批量任务状态记录
     */
    void insertBatchTaskRecord(BatchTaskRecord batchTaskRecord);

    /**
     * 获取批量任务执行状态
     *
     * @param taskId 任务ID
     * @return 任务状态记录
     */
    BatchTaskRecord queryTaskStatus(String taskId);

    /**
     * 更新任务执行状态
     *
     * @param taskId         任务ID
     * @param successNumbers 成功任务数量
     * @param failedNumbers  失败任务数量
     */
    void updateTaskRecord(String taskId, int successNumbers, int failedNumbers);
}
