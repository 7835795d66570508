/*
 * A health-check delegate whose healthCheck does nothing and returns normally for any context,
 * including null, although it declares ServiceException.
 */
package com.misara.srv.nbibridgeservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.misara.srv.nbibridgeservice.delegate.NBIBridgeServiceHealthDelegate;

import org.springframework.stereotype.Component;

@Component
public class NBIBridgeServiceHealthDelegateImpl implements NBIBridgeServiceHealthDelegate {

    @Override
    public void healthCheck(HttpContext context) throws ServiceException {}
}
