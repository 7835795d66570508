package com.misara.srv.otnleasedline.automonitor.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchAutoMonitorRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchAutoMonitorResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.StatusResponse;

/**
 * 批量启停专线告警实例模型.
*/
public interface BatchOTNAutoMonitorService {
/**
 * 批量启停专线告警实例.
 * @param action ：执行操作
 * @param req ：实例模型对象
 * @return 返回批量操作结果
 * @throws ServiceException : 异常信息
 */
    BatchAutoMonitorResponse batchOperateAutoMonitor(String action, BatchAutoMonitorRequest req) throws ServiceException;
    /**
     * 
     * 功能描述: 查询批量实例启停状态<br>
     *
     * @param batchId : 批量任务Id
     * @return response : 批量操作响应结果
     * @throws ServiceException : 异常信息
     */
    StatusResponse queryBatchMonitorStatus(String batchId) throws ServiceException;
}
