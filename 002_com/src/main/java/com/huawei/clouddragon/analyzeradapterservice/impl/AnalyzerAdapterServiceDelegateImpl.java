/*
 * Reports the service name: getServiceInfo ignores the HTTP context and always returns the same
 * constant string.
 */
package com.huawei.clouddragon.analyzeradapterservice.impl;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.AnalyzerAdapterServiceDelegate;

import org.springframework.stereotype.Service;

@Service
public class AnalyzerAdapterServiceDelegateImpl implements AnalyzerAdapterServiceDelegate {
    
    /**
     * The fixed value that every getServiceInfo call returns.
     */
    private static final String SERVICE_NAME = "AnalyzerAdapterService";
    
    /**
     * @see com.huawei.clouddragon.analyzeradapterservice.delegate.AnalyzerAdapterServiceDelegate#getServiceInfo(com.huawei.bsp.roa.common.HttpContext)
     */
    @Override
    public String getServiceInfo(HttpContext context) {
        return SERVICE_NAME;
    }

}
