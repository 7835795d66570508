package com.huawei.cloudsop.trafficcollectorwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

import java.util.List;

/**
 * REST operations of the TrafficCollectorWebsiteHealth resource, served by TrafficCollectorWebsiteHealthDelegateImpl.
 */
public interface TrafficCollectorWebsiteHealthDelegate {
    /**
     * Returns nothing, so an implementation can report failure only by throwing ServiceException.
     */
    void healthCheck(HttpContext context) throws ServiceException;
}
