/*
 * Declares the auto monitor calls: a single operate call and a batch one, queries keyed by a
 * taskId, an oprId or a leasedLineId, an instance status update, a list query, and tiggle, which
 * takes only the context. Each takes an HttpContext and may throw ServiceException.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.AutoCreateInstanceRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.AutoCreateInstanceResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchAutoMonitorRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchAutoMonitorResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.StatusResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.UpdateInstanceRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.UpdateInstanceResponse;
import java.util.List;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface OTNAutoMonitorResourceDelegate {
    /**
     * The BatchAutoMonitorResponse carries a taskId field, the same kind of key that
     * queryBatchMonitorStatus takes.
     */
    BatchAutoMonitorResponse batchOperateAutoMonitor(HttpContext context, BatchAutoMonitorRequest batchAutoMonitorRequest) throws ServiceException;
    /**
     * Returns an AutoCreateInstanceResponse, the same type that both queryProcess calls return.
     */
    AutoCreateInstanceResponse operateOTNAutoMonitor(HttpContext context, AutoCreateInstanceRequest autoCreateInstanceRequest) throws ServiceException;
    StatusResponse queryBatchMonitorStatus(HttpContext context, String taskId) throws ServiceException;
    /**
     * Returns a bare String rather than a response object.
     */
    String queryInstanceStatus(HttpContext context, String leasedLineId) throws ServiceException;
    AutoCreateInstanceResponse queryProcess(HttpContext context, String oprId) throws ServiceException;
    /**
     * Takes the same oprId and returns the same type as queryProcess; only the method name tells
     * them apart.
     */
    AutoCreateInstanceResponse queryProcess2Web(HttpContext context, String oprId) throws ServiceException;
    /**
     * Takes no key beyond the context and returns the list as plain Strings.
     */
    List<String> queryStartedInstanceList(HttpContext context) throws ServiceException;
    void tiggle(HttpContext context) throws ServiceException;
    UpdateInstanceResponse updateInstanceStatus(HttpContext context, UpdateInstanceRequest updateInstanceRequest) throws ServiceException;
}
