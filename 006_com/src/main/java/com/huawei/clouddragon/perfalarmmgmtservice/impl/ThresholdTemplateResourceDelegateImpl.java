/*
 * Looks up threshold templates by name through the injected IThresholdTemplateService and returns
 * the Integer the service computes. The threshold type, resource type id and template list all
 * pass through unchanged, and the HttpContext is not used. A fixed marker line is logged at info
 * level first.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.ThresholdTemplateResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdTemplate;
import com.misara.srv.alarm.threshold.service.inf.IThresholdTemplateService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ThresholdTemplateResourceDelegateImpl implements ThresholdTemplateResourceDelegate {
    private static final Logger LOGGER = OssLogFactory.getLogger(ThresholdTemplateResourceDelegateImpl.class);

    @Autowired
    private IThresholdTemplateService thresholdTemplateService;

    /**
     * The Integer result comes entirely from selectThresholdTemplateByName, so its meaning and any
     * null case are set by the service.
     */
    @Override
    public Integer doSelectByName(HttpContext context, Integer thresholdType, String resTypeId,List<ThresholdTemplate> inputStream) throws ServiceException {
        // Logs only a constant marker, not the arguments, so the log shows that the call happened
        // but not what was queried.
        LOGGER.info("--------doSelectByName-------- ");
        return thresholdTemplateService.selectThresholdTemplateByName(thresholdType, resTypeId , inputStream);
    }

}
