/*
 * Declares the cross-domain auto-monitor contract. One call applies an action string to a
 * CrossDomainAutoMonitorRequest, and another reads a StatusResponse by task id. Both take the
 * HttpContext and can throw ServiceException.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.CrossDomainAutoMonitorRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.CrossDomainAutoMonitorResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.StatusResponse;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface CrossDomainAutoMonitorResourceWebDelegate {
    CrossDomainAutoMonitorResponse operateAutoMonitor(HttpContext context, String action, CrossDomainAutoMonitorRequest crossDomainAutoMonitorRequest) throws ServiceException;
    /**
     * Takes only the task id besides the context.
     */
    StatusResponse queryStatus(HttpContext context, String taskId) throws ServiceException;
}
