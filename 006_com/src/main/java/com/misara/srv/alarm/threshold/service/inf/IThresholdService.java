/*
 * Declares operations on indicator thresholds and resource types: reading thresholds by resource
 * type and int threshold type, writing a list, listing resource types and their names as string
 * maps, and looking up a PerfThresholdResp for a resource, timestamp and indicator.
 */
package com.misara.srv.alarm.threshold.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.perfalarmmgmtservice.model.IndicatorThreshold;
import com.huawei.clouddragon.perfalarmmgmtservice.model.PerfThresholdResp;

import java.util.List;
import java.util.Map;

public interface IThresholdService {
    List<IndicatorThreshold> getThresholds(String resourceType, int thresholdType) throws ServiceException;

    String[] getResourceTypeList() throws ServiceException;

    void setThreshold(List<IndicatorThreshold> thresholds) throws ServiceException;

    List<Map<String, String>> getResourceTypeName();

    PerfThresholdResp getPerfThreshold(String resourceId, long timestamp, String indicatorId, int firstValue, int secondValue);

    void pushThreshold2ModelService(List<String> resIndiIds);

    List<String> getResIdAndIndiId();
}
