/*
 * Reads and updates certificate-check parameters by handing either the parameter id or the
 * CertCheckParams body to ICertCheckParamsService. Both calls log an info line first and return
 * the service result unchanged. The HttpContext is unused.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.CertCheckParamsResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.CertCheckParams;
import com.misara.srv.alarm.threshold.service.inf.ICertCheckParamsService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CertCheckParamsResourceDelegateImpl implements CertCheckParamsResourceDelegate {
    private static final Logger LOGGER = LoggerFactory.getLogger(CertCheckParamsResourceDelegateImpl.class);

    @Autowired
    ICertCheckParamsService iCertCheckParamsService;

    @Override
    public CertCheckParams getCertCheckParam(final HttpContext context, final String paramID) throws ServiceException {
        LOGGER.info("--------getCertCheckParam-------- ");
        return this.iCertCheckParamsService.getCertCheckParam(paramID);
    }

    @Override
    public Boolean updateCertCheckParam(final HttpContext context, final CertCheckParams certCheckParam) throws ServiceException {
        LOGGER.info("--------updateCertCheckParam-------- ");
        // The whole CertCheckParams object goes to the service, which decides which values are
        // stored.
        return this.iCertCheckParamsService.updateCertCheckParam(certCheckParam);
    }

}
