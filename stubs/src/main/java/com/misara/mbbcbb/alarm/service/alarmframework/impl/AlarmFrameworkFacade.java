package com.misara.mbbcbb.alarm.service.alarmframework.impl;

import com.misara.mbbcbb.alarm.service.alarmframework.inf.IAlarmIndicatorProvider;
import com.misara.mbbcbb.alarm.service.alarmframework.inf.IAlarmMsgSender;

import java.util.List;

/*
 * Stand-in for the outside class of the same name: the alarm framework of one module; start runs
 * the provider's indicators through the generator to the senders on the driver, stop ends it.
 */

public class AlarmFrameworkFacade {
    private final IAlarmIndicatorProvider alarmIndicatorProvider;

    private final CloudsopAlarmMsgGenerator alarmMsgGenerator;

    private final List<IAlarmMsgSender> alarmMsgSenders;

    private final ParallelAlarmFrameworkDriver driver;

    public AlarmFrameworkFacade(IAlarmIndicatorProvider alarmIndicatorProvider,
        CloudsopAlarmMsgGenerator alarmMsgGenerator, List<IAlarmMsgSender> alarmMsgSenders,
        ParallelAlarmFrameworkDriver driver) {
        this.alarmIndicatorProvider = alarmIndicatorProvider;
        this.alarmMsgGenerator = alarmMsgGenerator;
        this.alarmMsgSenders = alarmMsgSenders;
        this.driver = driver;
    }

    public void start() {
        driver.start(alarmIndicatorProvider, alarmMsgGenerator, alarmMsgSenders);
    }

    public void stop() {
        driver.stop();
    }
}
