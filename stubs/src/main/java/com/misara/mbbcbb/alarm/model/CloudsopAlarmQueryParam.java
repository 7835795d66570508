package com.misara.mbbcbb.alarm.model;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Stand-in for the alarm library model: an alarm query with its sort order.
 */
@Data
public class CloudsopAlarmQueryParam {
    private CloudsopAlarmQueryCondition query;
    private List<Map<String,String>> sort;
}
