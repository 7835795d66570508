/*
 * Answers every service-info request with the fixed string "TrafficCollectorWebsite!". It ignores
 * the HTTP context and calls no other component.
 */
package com.huawei.cloudsop.trafficcollectorwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorwebsite.delegate.TrafficCollectorWebsiteDelegate;

import org.springframework.stereotype.Component;

@Component
public class TrafficCollectorWebsiteDelegateImpl implements TrafficCollectorWebsiteDelegate {
    @Override
    public String getServiceInfo(HttpContext context) throws ServiceException {
        return "TrafficCollectorWebsite!";
    }
}
