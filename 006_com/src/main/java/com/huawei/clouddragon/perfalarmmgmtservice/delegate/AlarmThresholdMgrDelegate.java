/*
 * Declares a single query that returns alarm thresholds matching a condition, with failures raised
 * as ServiceException.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AlarmThreshold;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AlarmThresholdCondition;

/**
 * REST operations of the AlarmThresholdMgr resource, served by AlarmThresholdMgrDelegateImpl.
 */
public interface AlarmThresholdMgrDelegate {
    /**
     * The condition holds only a typeId, and the answer bundles a total, an errMsg and a list of
     * IndicatorAlarmThreshold entries.
     */
    public AlarmThreshold getAlarmThresholds(HttpContext context, AlarmThresholdCondition filterInfo) throws ServiceException;
}
