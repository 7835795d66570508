package com.misara.mbbcbb.alarm.service.alarmframework.impl;

import com.misara.mbbcbb.alarm.service.alarmframework.inf.IAlarmSendBeanMachiner;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class AlarmSendBeanMachinerChain {
    public Object addNextMachiner(IAlarmSendBeanMachiner arg0) {
        return null;
    }
}
