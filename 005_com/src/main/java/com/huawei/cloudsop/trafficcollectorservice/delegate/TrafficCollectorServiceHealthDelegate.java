package com.huawei.cloudsop.trafficcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

import java.util.List;

/**
 * REST operations of the TrafficCollectorServiceHealth resource, served by TrafficCollectorServiceHealthDelegateImpl.
 */
public interface TrafficCollectorServiceHealthDelegate {
    /**
     * The only outcome is a normal return or a ServiceException.
     */
    void healthCheck(HttpContext context) throws ServiceException;
}
