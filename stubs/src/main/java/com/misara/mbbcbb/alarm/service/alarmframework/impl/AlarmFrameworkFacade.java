package com.misara.mbbcbb.alarm.service.alarmframework.impl;

import com.misara.mbbcbb.alarm.service.alarmframework.inf.IAlarmMsgSender;
import com.misara.mbbcbb.alarm.service.alarmframework.inf.IAlarmIndicatorProvider;
import java.util.List;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class AlarmFrameworkFacade {
    public AlarmFrameworkFacade(IAlarmIndicatorProvider arg0, CloudsopAlarmMsgGenerator arg1, List<IAlarmMsgSender> arg2, ParallelAlarmFrameworkDriver arg3) {
    }
    public AlarmFrameworkFacade() {
    }
    public Object start() {
        return null;
    }
    public Object stop() {
        return null;
    }
}
