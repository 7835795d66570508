/*
 * Triggers a full license synchronization through the service bean named syncLicenseServiceImpl;
 * the HTTP context is not used.
 */
package com.huawei.clouddragon.analyzeradapterservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.SyncLicenseServiceDelegate;
import com.huawei.misara.srv.licensededuction.processor.SyncLicenseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class SyncLicenseServiceDelegateImpl implements SyncLicenseServiceDelegate {
    @Autowired
    @Qualifier("syncLicenseServiceImpl")
    private SyncLicenseService syncLicenseService;

    /**
     * Any ServiceException from the full sync reaches the caller unchanged.
     */
    @Override
    public void syncAllLicense(HttpContext context) throws ServiceException {
        syncLicenseService.fullSyncLicense();
    }
}
