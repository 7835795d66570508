/*
 * Health check with an empty body: it reads nothing from the context and returns normally, so any
 * call that reaches this Spring component completes without error.
 */
package com.huawei.cloudsop.trafficcollectorwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorwebsite.delegate.TrafficCollectorWebsiteHealthDelegate;

import org.springframework.stereotype.Component;

@Component
public class TrafficCollectorWebsiteHealthDelegateImpl implements TrafficCollectorWebsiteHealthDelegate {
    @Override
    public void healthCheck(HttpContext context) throws ServiceException {
    }
}
