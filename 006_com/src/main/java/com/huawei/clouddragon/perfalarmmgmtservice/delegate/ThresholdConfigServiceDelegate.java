package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * REST operations of the ThresholdConfigService resource, served by ThresholdConfigServiceDelegateImpl.
 */
public interface ThresholdConfigServiceDelegate {
    /**
     * Takes no payload beyond the context and returns nothing.
     */
    public void importConfig(HttpContext context) throws ServiceException;
}
