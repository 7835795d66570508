/*
 * Declares one operation that refreshes the SLA cache and may throw ServiceException.
 */
package com.misara.srv.syncoinv.composedvpn.vpndesign.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

@FunctionalInterface
public interface SlaService {
    void updateSlaCache() throws ServiceException;
}
