/*
 * Updates threshold status by passing the request context and the update parameters to
 * IThresholdPolicyService.updateThresholdStatus. Nothing is returned and nothing is checked here,
 * so any ServiceException from the service goes straight to the caller.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.ThresholdStatusWebServiceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdStatusUpdatePara;
import com.huawei.nce.analyzer.threshold.service.inf.IThresholdPolicyService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ThresholdStatusWebServiceDelegateImpl implements ThresholdStatusWebServiceDelegate {

    /**
     * The field has the same service type as the one the policy delegate uses; Spring injects it
     * by type.
     */
    @Autowired
    private IThresholdPolicyService thresholdPolicyService;

    @Override
    public void updateThresholdStatus(HttpContext context, ThresholdStatusUpdatePara thresholdStatusUpdatePara) throws ServiceException{
        thresholdPolicyService.updateThresholdStatus(context, thresholdStatusUpdatePara);
    }

}
