package com.misara.mbbcbb.alarm.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: an alarm message of the alarm framework, which
 * raises or clears an alarm.
 */

@Data
public class AlarmMsg {
    private AlarmMsgCategory alarmMsgCategory;
}
