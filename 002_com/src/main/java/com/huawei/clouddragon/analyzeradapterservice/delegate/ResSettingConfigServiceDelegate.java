package com.huawei.clouddragon.analyzeradapterservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * Operations of the ResSettingConfigService resource; the implementation builds the answers.
 */
public interface ResSettingConfigServiceDelegate {
    /**
     * period is a boxed Integer, so implementations must handle null.
     */
    void configResSettingPeriod(HttpContext context, Integer period) throws ServiceException;
}
