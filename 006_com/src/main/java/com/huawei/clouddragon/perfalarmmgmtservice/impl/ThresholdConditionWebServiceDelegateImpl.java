/*
 * Serves the condition-properties query by passing the query parameter straight to
 * ThresholdInstanceService and returning its InstanceObject. The HttpContext is ignored, and
 * nothing is logged or validated here.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.ThresholdConditionWebServiceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ConditionPropertiesQueryPara;
import com.huawei.clouddragon.perfalarmmgmtservice.model.InstanceObject;
import com.huawei.nce.analyzer.threshold.service.inf.ThresholdInstanceService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ThresholdConditionWebServiceDelegateImpl implements ThresholdConditionWebServiceDelegate {

    /**
     * Package-private and set by Spring autowiring; the one method needs it to be set.
     */
    @Autowired
    ThresholdInstanceService thresholdInstanceService;

    @Override
    public InstanceObject queryResProperties(HttpContext context, ConditionPropertiesQueryPara resourcePropertiesQueryPara) throws ServiceException {

        return thresholdInstanceService.queryResProperties(resourcePropertiesQueryPara);
    }
}
