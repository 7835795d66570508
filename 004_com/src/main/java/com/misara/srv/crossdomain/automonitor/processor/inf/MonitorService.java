/*
 * Contract for starting or stopping monitoring of a list of services under one task id; the
 * cross-domain service injects two implementations, one per service type.
 */
package com.misara.srv.crossdomain.automonitor.processor.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServiceInformation;

import java.util.List;

public interface MonitorService {
    void startMonitor(List<ServiceInformation> serviceList, String taskId) throws ServiceException;

    void stopMonitor(List<ServiceInformation> serviceList, String taskId) throws ServiceException;
}
