/*
 * Declares reading combination thresholds for an Integer resource type and writing back a list of
 * them.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.CombinationThreshold;
import java.util.List;

/**
 * REST operations of the CombinationThresholdMgrWeb resource, served by CombinationThresholdMgrWebDelegateImpl.
 */
public interface CombinationThresholdMgrWebDelegate {
    public List<CombinationThreshold> getThresholds(HttpContext context, Integer resourceType) throws ServiceException;
    /**
     * Returns void, so the only failure signal is a thrown ServiceException.
     */
    public void updateThresholds(HttpContext context, List<CombinationThreshold> ct) throws ServiceException;
}
