/*
 * Declares a boolean-returning update and an id-keyed read of CertCheckParams; both may throw
 * ServiceException.
 */
package com.misara.srv.alarm.threshold.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.perfalarmmgmtservice.model.CertCheckParams;

/**
 * Certificate check parameters, each read by parameter id.
 */
public interface ICertCheckParamsService {
    boolean updateCertCheckParam(CertCheckParams certCheckParams) throws ServiceException;

    CertCheckParams getCertCheckParam(String paramID) throws ServiceException;
}
