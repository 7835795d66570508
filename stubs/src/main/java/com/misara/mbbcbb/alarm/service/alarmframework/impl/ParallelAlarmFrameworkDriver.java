package com.misara.mbbcbb.alarm.service.alarmframework.impl;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class ParallelAlarmFrameworkDriver {
    public ParallelAlarmFrameworkDriver(int arg0, int arg1) {
    }
    public ParallelAlarmFrameworkDriver() {
    }
}
