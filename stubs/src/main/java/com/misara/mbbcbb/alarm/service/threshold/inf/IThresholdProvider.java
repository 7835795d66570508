package com.misara.mbbcbb.alarm.service.threshold.inf;

import com.misara.mbbcbb.alarm.model.AbstractThreshold;

import java.util.Map;

/*
 * Stand-in for the outside interface of the same name: the thresholds of one indicator of one
 * resource, by alarm level.
 */

public interface IThresholdProvider {
    Map<Integer, AbstractThreshold> getThreshold(String resSpecId, String resId, String indicatorId);
}
