/*
 * Declares lookups and changes of single thresholds. Thresholds are read by type and indicator, by
 * resource, or all at once. They are added, deleted or updated in lists, and every call may throw
 * ServiceException.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.SingleThreshold;
import java.util.List;

/**
 * REST operations of the SingleResource resource, served by SingleResourceDelegateImpl.
 */
public interface SingleResourceDelegate {
    /**
     * Type and indicator are boxed Integers, so either can be null.
     */
    public List<SingleThreshold> doGetThresholdsByType(HttpContext context, Integer type, Integer indicator) throws ServiceException;
    /**
     * Add, delete and update all take a list, so one call can change several thresholds.
     */
    public void doAddThresholdsByType(HttpContext context, List<SingleThreshold> lisThreshold) throws ServiceException;
    /**
     * Takes no filter and returns every threshold.
     */
    public List<SingleThreshold> doGetAll(HttpContext context) throws ServiceException;
    public void doDelThresholdsByType(HttpContext context, List<SingleThreshold> lisThreshold) throws ServiceException;
    /**
     * Takes only the type, with no indicator argument.
     */
    public List<SingleThreshold> doGetThresholdsByRes(HttpContext context, Integer type) throws ServiceException;
    public void updateThresholdByType(HttpContext context, List<SingleThreshold> lisThreshold) throws ServiceException;
}
