/*
 * Declares one operation that refreshes the service template cache and may throw ServiceException.
 */
package com.misara.srv.syncoinv.composedvpn.vpndesign.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

@FunctionalInterface
public interface ServiceTemplateService {
    void updateServiceTemplateCache() throws ServiceException;
}
