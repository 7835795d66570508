package com.huawei.cloudsop.trafficcollectorwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

import java.util.List;

/**
 * REST operations of the TrafficCollectorWebsite resource, served by TrafficCollectorWebsiteDelegateImpl.
 */
public interface TrafficCollectorWebsiteDelegate {
    /**
     * Returns the service information as a plain String; the interface fixes no format for it.
     */
    String getServiceInfo(HttpContext context) throws ServiceException;
}
