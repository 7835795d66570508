/*
 * Contract for fetching the AlarmThreshold that matches a given AlarmThresholdCondition.
 */
package com.misara.srv.alarm.threshold.service.inf;

import com.huawei.clouddragon.perfalarmmgmtservice.model.AlarmThreshold;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AlarmThresholdCondition;

public interface IAlarmThresholdService {
    AlarmThreshold getAlarmThresholds(AlarmThresholdCondition condition);
}
