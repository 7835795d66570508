package com.misara.mbbcbb.alarm.service.alarmframework.impl;

import com.misara.mbbcbb.alarm.model.AlarmMsg;
import com.misara.mbbcbb.alarm.model.AlarmSendBean;
import com.misara.mbbcbb.alarm.service.alarmframework.inf.IAlarmSendBeanMachiner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Stand-in for the outside class of the same name: the machiners that rewrite an alarm before it is
 * sent, run in the order they were added until one of them reports the alarm as handled (true).
 */

public class AlarmSendBeanMachinerChain implements IAlarmSendBeanMachiner {
    private final List<IAlarmSendBeanMachiner> machiners = new CopyOnWriteArrayList<>();

    public AlarmSendBeanMachinerChain addNextMachiner(IAlarmSendBeanMachiner machiner) {
        machiners.add(machiner);
        return this;
    }

    @Override
    public boolean maching(AlarmMsg alarmMsg, AlarmSendBean alarmSendBean) {
        for (IAlarmSendBeanMachiner machiner : machiners) {
            if (machiner.maching(alarmMsg, alarmSendBean)) {
                return true;
            }
        }
        return false;
    }
}
