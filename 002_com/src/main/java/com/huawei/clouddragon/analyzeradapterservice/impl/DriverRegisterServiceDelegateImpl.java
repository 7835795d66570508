/*
 * Routes driver requests to two injected services. Product info, connection checks and status
 * checks go to the driver management service along with the context and native id. Incoming
 * messages go to the websocket message handler. No method adds logic of its own, so results and
 * exceptions pass through unchanged.
 */
package com.huawei.clouddragon.analyzeradapterservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.DriverRegisterServiceDelegate;
import com.huawei.clouddragon.analyzeradapterservice.model.ConnectionStatusResponse;
import com.huawei.clouddragon.analyzeradapterservice.model.MessageBody;
import com.huawei.clouddragon.analyzeradapterservice.model.ProductInfoResponse;
import com.huawei.misara.srv.syncoinv.platinumservice.realtime.inf.WSMessageHandleService;
import com.misara.srv.driver.service.inf.DriverMgmtService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DriverRegisterServiceDelegateImpl implements DriverRegisterServiceDelegate {
    @Autowired
    DriverMgmtService driverMgmtService;
    @Autowired
    WSMessageHandleService wsMessageHandleService;
    @Override
    public ProductInfoResponse getProductInfo(HttpContext context, String nativeId) throws ServiceException {
        return driverMgmtService.getProductInfo(context, nativeId);
    }

    @Override
    public ConnectionStatusResponse checkConnection(HttpContext context, String nativeId)
        throws ServiceException {
        return driverMgmtService.checkConnection(context, nativeId);
    }

    @Override
    public ConnectionStatusResponse checkStatus(HttpContext context, String nativeId) throws ServiceException {
        return driverMgmtService.checkStatus(context, nativeId);
    }

    /**
     * Only the message body is forwarded: the context and nativeId are dropped here, so the
     * handler sees no native id beyond what the body itself carries.
     */
    @Override
    public void receiveMessage(HttpContext context, String nativeId, MessageBody messageBody) 
        throws ServiceException {
        wsMessageHandleService.onMessage(messageBody);
    }
}
