/*
 * Declares the operations for automatic monitoring across domains. Each takes the HTTP context
 * first and may throw a ServiceException.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CrossDomainAutoMonitorRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CrossDomainAutoMonitorResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.StatusResponse;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface CrossDomainAutoMonitorResourceDelegate {
    /**
     * The kind of operation is passed as a string beside the request body.
     */
    CrossDomainAutoMonitorResponse operateAutoMonitor(HttpContext context, String operationType, CrossDomainAutoMonitorRequest crossDomainAutoMonitorRequest) throws ServiceException;
    /**
     * Looks up a status by request id.
     */
    StatusResponse queryStatus(HttpContext context, String requestId) throws ServiceException;
    /**
     * Takes only the context and returns nothing.
     */
    void resetAutoMonitorLeasedLine(HttpContext context) throws ServiceException;
}
