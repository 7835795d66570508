/*
 * Declares reading combination thresholds for a resource type and replacing them with a new list,
 * with both calls throwing ServiceException on failure.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.CombinationThreshold;
import java.util.List;

/**
 * REST operations of the CombinationThresholdMgr resource, served by CombinationThresholdMgrDelegateImpl.
 */
public interface CombinationThresholdMgrDelegate {
    /**
     * The type id is a boxed Integer, so a null can reach the implementation.
     */
    public List<CombinationThreshold> getThresholds(HttpContext context, Integer resTypeId) throws ServiceException;
    /**
     * Returns nothing, so a failed update shows up only as a ServiceException.
     */
    public void updateThresholds(HttpContext context, List<CombinationThreshold> thresholdList) throws ServiceException;
}
