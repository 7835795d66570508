/*
 * Spring component that answers threshold template searches by forwarding each request to
 * ThresholdTemplateWebService.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.ThresholdTemplateResourceWebDelegate;
import com.misara.app.sysconfig.as.service.impl.ThresholdTemplateWebService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ThresholdTemplateResourceWebDelegateImpl implements ThresholdTemplateResourceWebDelegate {
    @Autowired
    private ThresholdTemplateWebService thresholdTemplateWebService;

    /**
     * select left threshold template list
     *
     * @throws ServiceException 异常
     */
    @Override
    public String selectThresholdTemplateByName(HttpContext context, Integer tempType, String reTypId, String name)
            throws ServiceException {
        // The service takes name before reTypId and the context last, so the arguments are
        // reordered here; swapping the two strings would still compile but would query by the
        // wrong fields.
        return thresholdTemplateWebService.selectThresholdTemplateByName(tempType, name, reTypId, context);
    }
}
