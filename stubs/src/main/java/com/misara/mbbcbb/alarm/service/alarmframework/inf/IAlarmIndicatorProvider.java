package com.misara.mbbcbb.alarm.service.alarmframework.inf;

import com.misara.mbbcbb.alarm.model.AlarmIndicator;

/*
 * Stand-in for the outside interface of the same name: the source of the indicator values that the
 * alarm framework turns into alarms; getOneAlarmIndicator waits for the next one (null when the
 * wait is interrupted).
 */

public interface IAlarmIndicatorProvider {
    AlarmIndicator getOneAlarmIndicator();
}
