package com.misara.mbbcbb.alarm.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/*
 * Stand-in for the outside class of the same name: an alarm message for one indicator of one
 * resource, with the threshold the indicator value crosses (null when it crosses none).
 */

@Data
@EqualsAndHashCode(callSuper = true)
public class CloudsopAlarmMsg extends AlarmMsg {
    private CloudsopAlarmIndicator indicator;
    private AbstractThreshold threshold;
}
