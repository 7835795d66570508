/*
 * Implements IAlarmMsgSender with a sendAlarmMsg that ignores its message and returns null on
 * every call, producing no AlarmSendBean.
 */
package com.misara.srv.alarm;

import com.misara.mbbcbb.alarm.model.AlarmMsg;
import com.misara.mbbcbb.alarm.model.AlarmSendBean;
import com.misara.mbbcbb.alarm.service.alarmframework.inf.IAlarmMsgSender;

public class KafkaAlarmMsgSender implements IAlarmMsgSender {
    @Override
    public AlarmSendBean sendAlarmMsg(AlarmMsg alarmMsg) {
        return null;
    }
}
