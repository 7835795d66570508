package com.misara.mbbcbb.alarm.service.alarmframework.inf;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public interface IAlarmIndicatorProvider {

}
