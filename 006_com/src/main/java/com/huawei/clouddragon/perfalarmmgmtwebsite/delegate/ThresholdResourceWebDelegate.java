/*
 * Declares resource and tree queries, reads of indicator and single thresholds, and a batch
 * threshold modification. It also declares a read and a write of an alarm switch status held as an
 * Integer.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.IndicatorThreshold;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.SingleThreshold;
import java.util.List;

/**
 * REST operations of the ThresholdResourceWeb resource, served by ThresholdResourceWebDelegateImpl.
 */
public interface ThresholdResourceWebDelegate {
    public String queryResource(HttpContext context, String jsonStr) throws ServiceException;
    /**
     * The resource instance id is a Long, while every other id in this interface is an Integer or
     * a String.
     */
    public List<IndicatorThreshold> getThreshold(HttpContext context, String type, Long resInsId, String appId) throws ServiceException;
    public List<SingleThreshold> getSingleresourcethresholdList(HttpContext context, Integer type, Integer indicator) throws ServiceException;
    public String getTreeList(HttpContext context, Integer featureid, String appId) throws ServiceException;
    public String modifyThreshold(HttpContext context, List<IndicatorThreshold> inputStream) throws ServiceException;
    public Integer queryAlarmSwitchStatus(HttpContext context) throws ServiceException;
    /**
     * Takes the new status as an Integer and returns an Integer, the same type
     * queryAlarmSwitchStatus reports.
     */
    public Integer updateAlarmSwitchStatus(HttpContext context, Integer statusValue) throws ServiceException;
}
