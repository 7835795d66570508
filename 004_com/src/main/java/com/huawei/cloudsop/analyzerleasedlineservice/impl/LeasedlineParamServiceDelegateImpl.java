/*
 * Exposes leased-line parameter configuration through the injected ParamMgrService: reading the
 * configuration for a product code and standard version, and writing an updated configuration.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.LeasedlineParamServiceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ParamConfig;
import com.huawei.cloudsop.analyzerleasedlineservice.model.UpdateParamResponse;
import com.misara.srv.parammgr.service.inf.ParamMgrService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LeasedlineParamServiceDelegateImpl implements LeasedlineParamServiceDelegate {

    @Autowired
    private ParamMgrService paramMgrService;

    @Override
    public ParamConfig queryParamConfig(HttpContext httpContext, String productCode, String stdVersion)
            throws ServiceException {
        // productCode and stdVersion are forwarded without checks; the HTTP context is not used.
        return paramMgrService.queryParamConfig(productCode,stdVersion);
    }

    @Override
    public UpdateParamResponse updateParamConfig(HttpContext httpContext, ParamConfig paramConfig)
            throws ServiceException {
        // The whole ParamConfig is handed over in one call, and the service's UpdateParamResponse
        // is returned unchanged.
        return paramMgrService.updateParamConfig(paramConfig);
    }

}
