/*
 * Declares create, read, update and delete calls for instance thresholds. The add and update calls
 * take lists, while delete takes a single instance. Every write call returns a boxed Integer, and
 * all calls may throw ServiceException.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.InstanceThreshold;
import java.util.List;

/**
 * REST operations of the SpecialThreshold resource, served by SpecialThresholdDelegateImpl.
 */
public interface SpecialThresholdDelegate {
    /**
     * Takes a list and returns a boxed Integer, which unboxes to NullPointerException if null.
     */
    public Integer addInstanceThreshold(HttpContext context, List<InstanceThreshold> instanceInfo) throws ServiceException;
    /**
     * Unlike add and update, it takes one InstanceThreshold rather than a list.
     */
    public Integer deleteInstanceThreshold(HttpContext context, InstanceThreshold instanceInfo) throws ServiceException;
    /**
     * Both filters are boxed Integers and can therefore be null.
     */
    public List<InstanceThreshold> getInstanceThreshold(HttpContext context, Integer thresholdType, Integer resTypeId) throws ServiceException;
    public Integer upateInstanceThreshold(HttpContext context, List<InstanceThreshold> instanceInfo) throws ServiceException;
}
