/*
 * Spring service that reports this service's fixed identifying name.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.impl;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.AnalyzerLeasedlineServiceDelegate;

import org.springframework.stereotype.Service;

@Service
public class AnalyzerLeasedlineServiceDelegateImpl implements AnalyzerLeasedlineServiceDelegate {

    @Override
    public String getServiceInfo(HttpContext context) {
        // The same constant comes back on every call; the HTTP context is not read.
        return "AnalyzerLeasedlineService";
    }
    
}
