/*
 * Exposes threshold policy reads and changes by forwarding each call to the injected
 * IThresholdPolicyService. The read methods drop the HttpContext, while update, insert and delete
 * pass it on to the service with their arguments. None of the methods adds validation, logging or
 * error handling, so ServiceExceptions reach the caller unchanged.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.ThresholdPolicyWebServiceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.PolicyObject;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ResourceProp;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicyAlterPara;
import com.huawei.nce.analyzer.threshold.service.inf.IThresholdPolicyService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ThresholdPolicyWebServiceDelegateImpl implements ThresholdPolicyWebServiceDelegate {

    @Autowired
    private IThresholdPolicyService thresholdPolicyService;

    /**
     * Paging values and filters pass through untouched, so null or out-of-range page numbers are
     * left for the service to handle.
     */
    @Override
    public PolicyObject getThresholdPolicy(HttpContext context, String resTypeId, Integer pageSize, Integer page, String templateName, String appId) throws ServiceException{
        return thresholdPolicyService.getThresholdPolicy(resTypeId, pageSize, page, templateName, appId);
    }

    @Override
    public void updateThresholdPolicy(HttpContext context, ThresholdPolicyAlterPara thresholdPolicyAlterPara) throws ServiceException{
        // The context is forwarded here, unlike in the read methods, so the service receives the
        // request context for this change.
        thresholdPolicyService.updateThresholdPolicy(context, thresholdPolicyAlterPara);
    }

    @Override
    public void insertThresholdPolicy(HttpContext context, ThresholdPolicyAlterPara thresholdPolicyAlterPara) throws ServiceException{
        thresholdPolicyService.insertThresholdPolicy(context, thresholdPolicyAlterPara);
    }

    /**
     * The list of template ids goes to the service as given, whether it is empty or has
     * duplicates.
     */
    @Override
    public void deleteThresholdPolicy(HttpContext context, List<String> templateIds) throws ServiceException{
        thresholdPolicyService.deleteThresholdPolicy(context, templateIds);
    }

    /**
     * Maps to the service method named getPropertyList, not a like-named getProperty.
     */
    @Override
    public List<ResourceProp> getProperty(HttpContext context, String resTypeId) throws ServiceException{
        return thresholdPolicyService.getPropertyList(resTypeId);
    }

}
