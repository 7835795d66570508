/*
 * Declares one instance threshold query call that may throw ServiceException.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.InstanceObject;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdInstanceQueryPara;

/**
 * REST operations of the ThresholdInstanceWebService resource, served by ThresholdInstanceWebServiceDelegateImpl.
 */
public interface ThresholdInstanceWebServiceDelegate {
    /**
     * Takes a ThresholdInstanceQueryPara and returns an InstanceObject, so it both receives a
     * query and answers it.
     */
    public InstanceObject postInstanceThreshold(HttpContext context, ThresholdInstanceQueryPara queryPara) throws ServiceException;
}
