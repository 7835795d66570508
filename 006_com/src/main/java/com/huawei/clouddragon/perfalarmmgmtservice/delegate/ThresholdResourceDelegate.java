/*
 * Declares threshold reads and changes by resource type, plus paged reads of performance
 * thresholds. Every call may throw ServiceException.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.IndicatorThreshold;
import com.huawei.clouddragon.perfalarmmgmtservice.model.PerfThresholdResp;
import java.util.List;
import java.util.Map;

/**
 * REST operations of the ThresholdResource resource, served by ThresholdResourceDelegateImpl.
 */
public interface ThresholdResourceDelegate {
    /**
     * Takes a list of thresholds and returns nothing.
     */
    public void doModify(HttpContext context, List<IndicatorThreshold> inputStream) throws ServiceException;
    /**
     * syncTime is a boxed Long; itr and size are boxed Integers that page the result, and attrlist
     * is a single String.
     */
    public PerfThresholdResp getPerfThreshold(HttpContext context,String resSpecId, Long syncTime, String attrlist, Integer itr, Integer size) throws ServiceException;
    public List<String> getResourceTypeList(HttpContext context) throws ServiceException;
    /**
     * Each entry is a String-to-String map rather than a typed object.
     */
    public List<Map<String, String>> getResourceTypeName(HttpContext context) throws ServiceException;
    /**
     * The type is a String here, unlike the Integer types in SingleResourceDelegate; flag is a
     * boxed Integer.
     */
    public List<IndicatorThreshold> doGetThresholdsByType(HttpContext context, String type, Integer flag) throws ServiceException;
}
