/*
 * Maps the threshold template web operations one-to-one onto TemplateThresholdWebService and holds
 * only the injected service. The methods that change templates (delete, insert, update, status
 * update) and selectCurrentTemplateThreshold pass the HTTP context last, after the resource type
 * ID and template list where present. The two lookups by threshold ID and type drop the context.
 * No method checks its arguments, so null or empty lists and IDs reach the service unchanged, and
 * results and exceptions come back as they are.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.TemplateThresholdInfoResourceWebDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.TemplateThresholdInfo;
import com.misara.app.sysconfig.as.service.impl.TemplateThresholdWebService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TemplateThresholdInfoResourceWebDelegateImpl implements TemplateThresholdInfoResourceWebDelegate {
    @Autowired
    private TemplateThresholdWebService templateThresholdWebService;

    @Override
    public String deleteThresholdTemplate(HttpContext context, List<TemplateThresholdInfo> inputStream) throws ServiceException {
        // The delegate's delete maps to the service's deleteTemplateThresholdInfo, and the insert
        // and update methods below follow the same renaming.
        return templateThresholdWebService.deleteTemplateThresholdInfo(inputStream, context);
    }

    @Override
    public List<TemplateThresholdInfo> selectTemplateThresholdInfoByResTypeIdAndThresholdType(HttpContext context, Integer resourceTypeID, String resourceType, String thresholdId, String thresholdType) throws ServiceException {
        // All four filter values are forwarded in their original order.
        return templateThresholdWebService.selectTemplateThresholdInfoByResTypeIdAndThresholdType(resourceTypeID,resourceType,thresholdId,thresholdType);
    }

    @Override
    public List<TemplateThresholdInfo> selectCurrentTemplateThreshold(HttpContext context, List<TemplateThresholdInfo> inputStream) throws ServiceException {
        return templateThresholdWebService.selectCurrentTemplateThreshold(inputStream, context);
    }

    @Override
    public List<TemplateThresholdInfo> selectCurrentTemplateThresholdInside(HttpContext context, String thresholdId, String thresholdType) throws ServiceException {
        return templateThresholdWebService.selectCurrentTemplateThresholdInside(thresholdId,thresholdType);
    }

    @Override
    public String insertThresholdTemplate(HttpContext context, Integer resourceTypeID, List<TemplateThresholdInfo> inputStream) throws ServiceException {
        return templateThresholdWebService.insertTemplateThresholdInfo(resourceTypeID, inputStream, context);
    }

    @Override
    public String updateTemplateThresholdStatus(HttpContext context, Integer resourceTypeID, List<TemplateThresholdInfo> inputStream) throws ServiceException {
        // Only template status is updated here, through a service call separate from
        // updateTemplateThresholdInfo.
        return templateThresholdWebService.updateTemplateThresholdStatus(resourceTypeID, inputStream, context);
    }

    @Override
    public String updateThresholdTemplate(HttpContext context, Integer resourceTypeID, List<TemplateThresholdInfo> inputStream) throws ServiceException {
        return templateThresholdWebService.updateTemplateThresholdInfo(resourceTypeID, inputStream, context);
    }
}
