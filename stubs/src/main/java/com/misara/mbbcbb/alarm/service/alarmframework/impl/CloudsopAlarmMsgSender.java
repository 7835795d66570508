package com.misara.mbbcbb.alarm.service.alarmframework.impl;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class CloudsopAlarmMsgSender {
    public CloudsopAlarmMsgSender(CloudsopAlarmManager arg0, AlarmSendBeanMachinerChain arg1) {
    }
    public CloudsopAlarmMsgSender() {
    }
}
