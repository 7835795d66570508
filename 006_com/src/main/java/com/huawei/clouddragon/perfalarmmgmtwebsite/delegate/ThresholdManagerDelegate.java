/*
 * Declares two resource queries that take a String and return a String, plus add, delete, query
 * and update of instance thresholds. Each method takes the HttpContext first and signals failure
 * with ServiceException.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.InstanceThreshold;
import java.util.List;

/**
 * REST operations of the ThresholdManager resource, served by ThresholdManagerDelegateImpl.
 */
public interface ThresholdManagerDelegate {
    public String queryResource(HttpContext context, String jsonStr) throws ServiceException;
    public String querySpecialResource(HttpContext context, String jsonStr) throws ServiceException;
    /**
     * Both keys are Integer objects, and nothing in the signature forbids null.
     */
    public List<InstanceThreshold> getInstanceThreshold(HttpContext context, Integer thresholdType, Integer resTypeId) throws ServiceException;
    public Integer addInstanceThreshold(HttpContext context, List<InstanceThreshold> instanceInfo) throws ServiceException;
    /**
     * Receives the thresholds to delete as one String of ids, while add and update take
     * InstanceThreshold lists.
     */
    public Integer deleteInstanceThreshold(HttpContext context, String thresholdIDs) throws ServiceException;
    public Integer upateInstanceThreshold(HttpContext context, List<InstanceThreshold> instanceInfo) throws ServiceException;
}
