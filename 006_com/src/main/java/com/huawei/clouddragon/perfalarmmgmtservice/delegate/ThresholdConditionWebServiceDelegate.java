/*
 * Declares one query that reads resource properties for a threshold condition and may throw
 * ServiceException.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ConditionPropertiesQueryPara;
import com.huawei.clouddragon.perfalarmmgmtservice.model.InstanceObject;

/**
 * REST operations of the ThresholdConditionWebService resource, served by ThresholdConditionWebServiceDelegateImpl.
 */
public interface ThresholdConditionWebServiceDelegate {
    /**
     * All query parameters travel in one ConditionPropertiesQueryPara, and the answer is an
     * InstanceObject, the same type that postInstanceThreshold returns.
     */
    public InstanceObject queryResProperties(HttpContext context, ConditionPropertiesQueryPara resourcePropertiesQueryPara) throws ServiceException;
}
