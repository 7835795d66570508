/*
 * Manages file-transfer server settings for the FTP upload REST delegate by passing each call to
 * the transmission client service. Unlike the other delegates, every method hands the HTTP context
 * on to the service.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.TransmissionClientResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TransferServerInfo;
import com.misara.srv.ftpconfig.impl.TransmissionClientService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 上传FTP Servie
 *
 */
@Component
public class TransmissionClientResourceDelegateImpl implements TransmissionClientResourceDelegate{
    @Autowired
    private TransmissionClientService transmissionClientService;

    @Override
    public String get(HttpContext httpContext) throws ServiceException {
        // Only the context is passed, so the service must find the configuration to return from
        // the request context alone.
        return transmissionClientService.get(httpContext);
    }

    @Override
    public void update(HttpContext httpContext, TransferServerInfo transferServerInfo)
            throws ServiceException {
        // The service takes the server info first and the context last, the reverse of this
        // method's parameter order.
        transmissionClientService.update(transferServerInfo, httpContext);
    }

    @Override
    public void add(HttpContext httpContext, TransferServerInfo transferServerInfo)
            throws ServiceException {
        // Same argument order as update; add and update differ only in which service method is
        // called.
        transmissionClientService.add(transferServerInfo, httpContext);  
    }

    @Override
    public void delete(HttpContext httpContext, String id) throws ServiceException {
        // Only the id is given, with the context last, so deletion looks the entry up by that id
        // alone.
        transmissionClientService.delete(id, httpContext);
    }

    @Override
    public void testConnection(HttpContext httpContext, TransferServerInfo transferServerInfo) throws ServiceException {
        // Here the context comes first, unlike add, update and delete, so argument order must be
        // checked for each service method.
        transmissionClientService.testConnection(httpContext, transferServerInfo);
    }
    
}
