package com.misara.mbbcbb.alarm.service.alarmframework.inf;

import com.misara.mbbcbb.alarm.model.AlarmMsg;
import com.misara.mbbcbb.alarm.model.AlarmSendBean;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public interface IAlarmSendBeanMachiner {
    boolean maching(AlarmMsg alarmMsg, AlarmSendBean alarmSendBean);
}
