/*
 * Service contract for cross-domain auto-monitoring: one call starts or stops monitoring and
 * returns a task id, the other reports that task's progress.
 */
package com.misara.srv.crossdomain.automonitor.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CrossDomainAutoMonitorRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CrossDomainAutoMonitorResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.StatusResponse;

public interface CrossDomainMonitorService {

    /**
     * Rejected requests come back as a FAILED response rather than an exception.
     */
    CrossDomainAutoMonitorResponse operateAutoMonitor(String action,
                                                      CrossDomainAutoMonitorRequest crossDomainAutoMonitorRequest) throws
        ServiceException;

    StatusResponse queryStatus(String taskId);
}
