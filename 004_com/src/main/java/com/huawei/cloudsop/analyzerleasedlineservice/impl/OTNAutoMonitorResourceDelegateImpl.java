/*
 * Serves as the Spring component behind the OTN leased-line auto-monitor REST delegate, handing
 * each call to one of three injected collaborators. Single-instance operations, progress queries
 * and status reads go to the per-instance monitor service, batch tasks go to the batch service,
 * and the manual trigger goes to the instance check processor. No state is kept between calls, so
 * calls may come in any order. Only the batch operation reads or changes the HTTP context: it
 * rejects a request without a task type with status 400 and no body.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.OTNAutoMonitorResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.AutoCreateInstanceRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.AutoCreateInstanceResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchAutoMonitorRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchAutoMonitorResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.StatusResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.UpdateInstanceRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.UpdateInstanceResponse;
import com.misara.srv.otnleasedline.automonitor.processor.InstanceCheckProcessor;
import com.misara.srv.otnleasedline.automonitor.service.inf.BatchOTNAutoMonitorService;
import com.misara.srv.otnleasedline.automonitor.service.inf.OTNAutoMonitorService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

/**
 * 专线监控实例创建Delegate
 *
 */
@Component
public class OTNAutoMonitorResourceDelegateImpl implements OTNAutoMonitorResourceDelegate {
    /**
     * The qualifier picks the bean by the name "oTNAutoMonitorService", so a bean must be
     * registered under exactly that name.
     */
    @Autowired
    @Qualifier("oTNAutoMonitorService")
    private OTNAutoMonitorService oTNAutoMonitorService;

    /**
     * Also injected by bean name; this one handles only the batch create and batch status calls.
     */
    @Autowired
    @Qualifier("batchOTNAutoMonitorService")
    private BatchOTNAutoMonitorService batchOTNAutoMonitorService;

    /**
     * Used only by the manual trigger, to run the instance checking task when asked rather than
     * waiting for its own schedule.
     */
    @Autowired
    private InstanceCheckProcessor instanceCheckProcessor;

    /**
     * The HTTP context is dropped, and the request goes to the single-instance service as it
     * arrived.
     */
    @Override
    public AutoCreateInstanceResponse operateOTNAutoMonitor(HttpContext context,
            AutoCreateInstanceRequest autoCreateInstanceRequest) throws ServiceException {
        return oTNAutoMonitorService.operateOTNAutoMonitor(autoCreateInstanceRequest);
    }

    @Override
    public AutoCreateInstanceResponse queryProcess(HttpContext context, String oprId) throws ServiceException {
        return oTNAutoMonitorService.queryProcess(oprId);
    }

    /**
     * Uses the same operation id as queryProcess but calls the service's web-facing variant, so
     * the two can return different views of one operation.
     */
    @Override
    public AutoCreateInstanceResponse queryProcess2Web(HttpContext context, String oprId) throws ServiceException {
        return oTNAutoMonitorService.queryProcess2Web(oprId);
    }

    @Override
    public List<String> queryStartedInstanceList(HttpContext context) throws ServiceException {
        return oTNAutoMonitorService.queryStartedInstanceList();
    }

    @Override
    public String queryInstanceStatus(HttpContext context, String leasedLineId) throws ServiceException {
        return oTNAutoMonitorService.queryInstanceStatus(leasedLineId);
    }

    @Override
    public UpdateInstanceResponse updateInstanceStatus(HttpContext context,
            UpdateInstanceRequest updateInstanceRequest) throws ServiceException {
        return oTNAutoMonitorService.updateInstanceStatus(updateInstanceRequest);
    }

    /**
     * Ignores the context and any request data, and returns nothing, so the caller gets no result
     * from the checking task.
     */
    @Override
    public void tiggle(HttpContext context) throws ServiceException {
        instanceCheckProcessor.excuteCheckingTask();
    }

    @Override
    public BatchAutoMonitorResponse batchOperateAutoMonitor(HttpContext context,
            BatchAutoMonitorRequest batchAutoMonitorRequest) throws ServiceException {
        // isNotEmpty fails for both null and "", but a task type made only of spaces passes and
        // reaches the batch service.
        if (StringUtils.isNotEmpty(batchAutoMonitorRequest.getTaskType())) {
            // The task type is passed on its own and also inside the request it came from, so the
            // service receives it twice.
            return batchOTNAutoMonitorService.batchOperateAutoMonitor(batchAutoMonitorRequest.getTaskType(),
                    batchAutoMonitorRequest);
        }
        // With no task type, the response status is set to 400 before returning, and the service
        // is never called.
        context.setResponseStatus(HttpStatus.BAD_REQUEST.value());
        // A null return gives the 400 response an empty body.
        return null;
    }

    @Override
    public StatusResponse queryBatchMonitorStatus(HttpContext context, String taskId) throws ServiceException {
        return batchOTNAutoMonitorService.queryBatchMonitorStatus(taskId);
    }
}
