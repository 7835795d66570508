package com.misara.srv.alarm.receiver;

import com.misara.srv.alarm.generator.common.AlarmInfoNew;
import com.misara.srv.alarm.sender.AlarmProxy;
import com.misara.srv.alarm.sender.FaultMgmtProcessor;
import com.misara.srv.alarm.threshold.ThresholdSwitch;

import java.util.List;

/**
 * 告警接收管理类
 */
public final class AlarmReceiveMgr
{
    /**
     * 私有构造方法
     */
    private AlarmReceiveMgr() {

    }

    /**
     * 添加告警
     * 
     * @param alarmInfo
     *            AlarmInfoNew list
     */
    public static void addAlarms(List<AlarmInfoNew> alarmInfo) {
        // 仅在阈值开关开启时处理告警
        Integer switchStaus = ThresholdSwitch.getInstance().getSwitchStaus();

        // A null status counts as off, so alarms are dropped until the switch has been loaded and
        // set to 1.
        if (switchStaus != null && switchStaus.intValue() == 1) {
            FaultMgmtProcessor.getInstance().addAlarm(alarmInfo);
            // the alarm senders (e-mail, third party systems) take them from the proxy's queue
            AlarmProxy.getInstance().addAlarm(alarmInfo);
        }
    }
}
