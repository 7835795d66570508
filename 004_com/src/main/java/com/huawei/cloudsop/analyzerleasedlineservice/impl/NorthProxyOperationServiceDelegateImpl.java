/*
 * Carries out MEP create, modify and delete requests through NorthProxyService; the HTTP context
 * is used only to signal 404 when a modify request lacks a service id.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.NorthProxyOperationServiceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CreateEthmepRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MepModifyParam;
import com.huawei.utraffic.srv.crossdomain.northproxy.service.inf.NorthProxyService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
public class NorthProxyOperationServiceDelegateImpl implements NorthProxyOperationServiceDelegate{
    @Autowired
    private NorthProxyService northProxyService;
    @Override
    public void createMep(HttpContext context, CreateEthmepRequest createEthmepRequest) throws ServiceException {
        // The request body is forwarded whole, without checks.
        northProxyService.createMep(createEthmepRequest);
    }

    @Override
    public void modifyMep(HttpContext context, MepModifyParam mepModifyParam, String neId) throws ServiceException {
        // serviceId comes from the body and neId from the path argument; a null or empty serviceId
        // skips the service call.
        if(StringUtils.isNotEmpty(mepModifyParam.getServiceId())){
            northProxyService.modifyMep(mepModifyParam.getServiceId(),neId);
        }else{
            // No exception is thrown, so the only sign of the rejected request is the 404 status.
            context.setResponseStatus(HttpStatus.NOT_FOUND.value());
        }
        
    }

    @Override
    public void deleteMep(HttpContext context, String serviceId, String neId) throws ServiceException {
        northProxyService.deleteMep(serviceId,neId);
        
    }

}
