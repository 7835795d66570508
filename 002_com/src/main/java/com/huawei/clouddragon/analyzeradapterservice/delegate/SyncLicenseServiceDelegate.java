package com.huawei.clouddragon.analyzeradapterservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * Operations of the SyncLicenseService resource; the implementation builds the answers.
 */
public interface SyncLicenseServiceDelegate {
    /**
     * Takes no input beyond the context, and there is no reply.
     */
    void syncAllLicense(HttpContext context) throws ServiceException;
}
