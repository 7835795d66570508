package com.misara.mbbcbb.alarm.model;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the alarm library model: serial numbers (CSN) of the alarms that matched a query.
 */
@Data
public class CloudsopAlarmCsnList {
    private List<Long> csns;
}
