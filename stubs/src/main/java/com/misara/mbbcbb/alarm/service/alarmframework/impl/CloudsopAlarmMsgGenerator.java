package com.misara.mbbcbb.alarm.service.alarmframework.impl;

import com.misara.mbbcbb.alarm.model.AlarmIndicator;
import com.misara.mbbcbb.alarm.model.AlarmMsg;
import java.util.List;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public abstract class CloudsopAlarmMsgGenerator {
    public CloudsopAlarmMsgGenerator(CloudsopAlarmManager arg0) {
    }
    public CloudsopAlarmMsgGenerator() {
    }
    public abstract List<AlarmMsg> generateAlarmMsgs(List<AlarmIndicator> alarmIndicators);
}
