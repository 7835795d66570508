/*
 * Declares add, delete, query and update of single thresholds. The three writes take a list of
 * SingleThreshold and return a String, and the two reads return lists.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.SingleThreshold;
import java.util.List;

/**
 * REST operations of the SingleThreResource resource, served by SingleThreResourceDelegateImpl.
 */
public interface SingleThreResourceDelegate {
    public String addThreshold(HttpContext context, List<SingleThreshold> module) throws ServiceException;
    public String delThreshold(HttpContext context, List<SingleThreshold> module) throws ServiceException;
    /**
     * Queried by Integer thresholdId and appId, while getThresholdByRes is keyed by resourceId
     * alone.
     */
    public List<SingleThreshold> getThreshold(HttpContext context, Integer thresholdId, Integer appId) throws ServiceException;
    public List<SingleThreshold> getThresholdByRes(HttpContext context, Integer resourceId) throws ServiceException;
    public String updateThreshold(HttpContext context, List<SingleThreshold> module) throws ServiceException;
}
