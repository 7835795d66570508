package com.huawei.clouddragon.analyzeradapterservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * Operations of the AnalyzerAdapterService resource; the implementation builds the answers.
 */
public interface AnalyzerAdapterServiceDelegate {
    /**
     * Takes no input beyond the context and returns the text as is.
     */
    String getServiceInfo(HttpContext context) throws ServiceException;
}
