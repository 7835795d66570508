/*
 * Declares the threshold policy operations. Policies are listed page by page with filters,
 * inserted or updated from one parameter object, deleted by template ids, and the properties of a
 * resource type are read. Every call may throw ServiceException.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.PolicyObject;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ResourceProp;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicyAlterPara;
import java.util.List;

/**
 * REST operations of the ThresholdPolicyWebService resource, served by ThresholdPolicyWebServiceDelegateImpl.
 */
public interface ThresholdPolicyWebServiceDelegate {
    /**
     * pageSize and page are boxed Integers, so either may be null; the filters are the resource
     * type, template name and app id.
     */
    public PolicyObject getThresholdPolicy(HttpContext context, String resTypeId, Integer pageSize, Integer page, String templateName, String appId) throws ServiceException;
    /**
     * Insert and update take the same ThresholdPolicyAlterPara type.
     */
    public void updateThresholdPolicy(HttpContext context, ThresholdPolicyAlterPara thresholdPolicyAlterPara) throws ServiceException;
    public void insertThresholdPolicy(HttpContext context, ThresholdPolicyAlterPara thresholdPolicyAlterPara) throws ServiceException;
    /**
     * Deletes several templates in one call from a list of ids.
     */
    public void deleteThresholdPolicy(HttpContext context, List<String> templateIds) throws ServiceException;
    /**
     * Returns the properties of one resource type given as a String.
     */
    public List<ResourceProp> getProperty(HttpContext context, String resTypeId) throws ServiceException;
}
