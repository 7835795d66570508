/*
 * Declares a read and an update of certificate detection parameters. Both use the same
 * CertificateDetectionParams type.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.CertificateDetectionParams;

/**
 * REST operations of the CertificateDetection resource, served by CertificateDetectionDelegateImpl.
 */
public interface CertificateDetectionDelegate {
    public CertificateDetectionParams getCertDetectionParams( HttpContext context) throws ServiceException;
    /**
     * Returns a Boolean object, so unboxing callers must allow for null.
     */
    public Boolean updateCertDetectionParams(HttpContext context, CertificateDetectionParams certDetectionParams) throws ServiceException;
}
