/*
 * Declares one call that changes threshold status and may throw ServiceException.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdStatusUpdatePara;

/**
 * REST operations of the ThresholdStatusWebService resource, served by ThresholdStatusWebServiceDelegateImpl.
 */
public interface ThresholdStatusWebServiceDelegate {
    /**
     * Returns nothing, so the caller learns only of failures.
     */
    public void updateThresholdStatus(HttpContext context, ThresholdStatusUpdatePara thresholdStatusUpdatePara) throws ServiceException;
}
