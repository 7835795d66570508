/*
 * Stores and reads batch task status records through the OTNBatchAutoMonitorMapper. Each method
 * obtains the mapper from AbstractDao and makes one call: insert a record, fetch one by task id,
 * or write success and failure counts for a task id.
 */
package com.misara.srv.otnleasedline.automonitor.dao;

import com.huawei.cloudsop.analyzerleasedlineservice.dao.AbstractDao;
import com.misara.srv.otnleasedline.automonitor.dao.mapper.OTNBatchAutoMonitorMapper;
import com.misara.srv.otnleasedline.automonitor.model.BatchTaskRecord;

import org.springframework.stereotype.Repository;

/**
 * OTN批量任务自动化监控数据库操作类
 */
@Repository
public class OTNBatchAutoMonitorDao extends AbstractDao {
    /**
     * 插入任务状态记录
     *
     * @param batchTaskRecord 任务状态记录
     */
    public void createTaskRecord(BatchTaskRecord batchTaskRecord) {
        // No mapper is held in a field; one is requested on each call.
        OTNBatchAutoMonitorMapper mapper = getMapper(OTNBatchAutoMonitorMapper.class);
        mapper.insertBatchTaskRecord(batchTaskRecord);
    }

    /**
     * 根据任务ID查询任务执行状态
     *
     * @param taskId 任务ID
     * @return 任务状态记录
     */
    public BatchTaskRecord queryTaskRecordById(String taskId) {
        OTNBatchAutoMonitorMapper mapper = getMapper(OTNBatchAutoMonitorMapper.class);
        return mapper.queryTaskStatus(taskId);
    }

    /**
     * 更新任务执行状态
     *
     * @param taskId         任务ID
     * @param successNumbers 成功任务数量
     * @param failedNumbers  失败任务数量
     */
    public void updateTaskRecord(String taskId, int successNumbers, int failedNumbers) {
        // The counts go to the mapper exactly as given; no checks or arithmetic happen here.
        OTNBatchAutoMonitorMapper mapper = getMapper(OTNBatchAutoMonitorMapper.class);
        mapper.updateTaskRecord(taskId, successNumbers, failedNumbers);
    }
}
