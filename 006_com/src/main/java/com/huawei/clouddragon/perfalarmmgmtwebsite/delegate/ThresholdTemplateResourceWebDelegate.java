package com.huawei.clouddragon.perfalarmmgmtwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * REST operations of the ThresholdTemplateResourceWeb resource, served by ThresholdTemplateResourceWebDelegateImpl.
 */
public interface ThresholdTemplateResourceWebDelegate {
    /**
     * tempType is boxed and may be null; the name and type id arrive as separate parameters.
     */
    public String selectThresholdTemplateByName(HttpContext context, Integer tempType, String reTypId, String name) throws ServiceException;
}
