package com.misara.mbbcbb.alarm.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class CloudsopAlarmMsg {
    private CloudsopAlarmIndicator indicator;
    private Object threshold;
}
