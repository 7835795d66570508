package com.misara.mbbcbb.alarm.model;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Stand-in for the alarm library model: filters of an alarm query, each a map of name, field, operator and values.
 */
@Data
public class CloudsopAlarmQueryCondition {
    private List<Map<String,Object>> filters;
}
