/*
 * Declares one lookup of threshold templates by name that may throw ServiceException.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdTemplate;
import java.util.List;

/**
 * REST operations of the ThresholdTemplateResource resource, served by ThresholdTemplateResourceDelegateImpl.
 */
public interface ThresholdTemplateResourceDelegate {
    /**
     * Takes a threshold type, a resource type id and a list of templates, and returns a boxed
     * Integer.
     */
    public Integer doSelectByName(HttpContext context, Integer thresholdType, String resTypeId,List<ThresholdTemplate> inputStream) throws ServiceException;
}
