/*
 * Configures IEM task instances from an IEMInstanceRequest and reads a status by session id; both
 * calls answer with an IEMMonitorInstanceResponse.
 */
package com.huawei.cloudsop.trafficcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.model.IEMInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.IEMMonitorInstanceResponse;

import java.util.List;

/**
 * REST operations of the IEMTaskService resource, served by IEMTaskServiceDelegateImpl.
 */
public interface IEMTaskServiceDelegate {
    IEMMonitorInstanceResponse iemTaskInstanceConfig(HttpContext oHttpContext, IEMInstanceRequest request) throws ServiceException;

    /**
     * Takes only the session id string besides the context.
     */
    IEMMonitorInstanceResponse iemTaskInstanceConfigStatus(HttpContext oHttpContext, String sessionId) throws ServiceException;
}
