/*
 * Declares reading a certificate check parameter by id and writing one back. Both take the
 * HttpContext and throw ServiceException.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.CertCheckParams;

/**
 * REST operations of the CertCheckParamsResource resource, served by CertCheckParamsResourceDelegateImpl.
 */
public interface CertCheckParamsResourceDelegate {
    /**
     * The id is a String.
     */
    public CertCheckParams getCertCheckParam(HttpContext context, String paramID) throws ServiceException;
    /**
     * Writes back the whole CertCheckParams object and reports the outcome as a boxed Boolean.
     */
    public Boolean updateCertCheckParam(HttpContext context, CertCheckParams certCheckParam) throws ServiceException;
}
