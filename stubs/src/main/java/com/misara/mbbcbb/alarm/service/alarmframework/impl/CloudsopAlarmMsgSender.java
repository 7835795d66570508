package com.misara.mbbcbb.alarm.service.alarmframework.impl;

import com.misara.mbbcbb.alarm.model.AlarmMsg;
import com.misara.mbbcbb.alarm.model.AlarmMsgCategory;
import com.misara.mbbcbb.alarm.model.AlarmSendBean;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmIndicator;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmMsg;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmQueryBean;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmSendBean;
import com.misara.mbbcbb.alarm.service.alarmframework.inf.IAlarmMsgSender;

/*
 * Stand-in for the outside class of the same name: reports an alarm message to the fault service
 * through the alarm manager. The alarm is first built from the indicator (id: the indicator id,
 * name: the indicator name, object "Name=<resource>,Indicator=<indicator name>", severity: the
 * threshold level, user data "resSpecId=..,resId=..,indicator=..,uuid=..", additional information
 * "value=..,threshold=.."), then the machiner chain rewrites it. A clear takes the severity of
 * the alarm it clears. Answers the alarm sent, or null when the message is none of this framework's
 * or the fault service did not take it.
 */

public class CloudsopAlarmMsgSender implements IAlarmMsgSender {
    private final CloudsopAlarmManager cloudsopAlarmManager;

    private final AlarmSendBeanMachinerChain machinerChain;

    public CloudsopAlarmMsgSender(CloudsopAlarmManager cloudsopAlarmManager, AlarmSendBeanMachinerChain machinerChain) {
        this.cloudsopAlarmManager = cloudsopAlarmManager;
        this.machinerChain = machinerChain;
    }

    @Override
    public AlarmSendBean sendAlarmMsg(AlarmMsg alarmMsg) {
        if (!(alarmMsg instanceof CloudsopAlarmMsg) || ((CloudsopAlarmMsg) alarmMsg).getIndicator() == null) {
            return null;
        }
        CloudsopAlarmMsg cloudsopAlarmMsg = (CloudsopAlarmMsg) alarmMsg;
        CloudsopAlarmSendBean bean = buildSendBean(cloudsopAlarmMsg);
        machinerChain.maching(alarmMsg, bean);
        return cloudsopAlarmManager.sendAlarm(bean) ? bean : null;
    }

    private CloudsopAlarmSendBean buildSendBean(CloudsopAlarmMsg alarmMsg) {
        CloudsopAlarmIndicator indicator = alarmMsg.getIndicator();
        String matchKey = CloudsopAlarmMsgGenerator.matchKey(indicator);
        CloudsopAlarmSendBean bean = new CloudsopAlarmSendBean();
        bean.setMatchKey(matchKey);
        bean.setAlarmId(indicator.getIndicator());
        bean.setAlarmName(indicator.getIndicatorName());
        bean.setMoi("Name=" + indicator.getResName() + ",Indicator=" + indicator.getIndicatorName());
        bean.setNativeMoName(indicator.getResName());
        bean.setMeCategory(indicator.getResSpecId());
        bean.setUserData("resSpecId=" + indicator.getResSpecId() + ",resId=" + indicator.getResId() + ",indicator="
            + indicator.getIndicator() + ",uuid=" + indicator.getUuid());
        String threshold = alarmMsg.getThreshold() == null ? "" : alarmMsg.getThreshold().getValue();
        bean.setAdditionalInformation("value=" + indicator.getValue() + ",threshold=" + threshold);
        if (alarmMsg.getAlarmMsgCategory() == AlarmMsgCategory.CLEAR) {
            CloudsopAlarmQueryBean cleared = cloudsopAlarmManager.getUnclearedAlarms().get(matchKey);
            bean.setCategory(AlarmMsgCategory.CLEAR.getValue());
            bean.setSeverity(cleared == null ? 0 : cleared.getSeverity());
            bean.setClearUtc(indicator.getTime());
        } else {
            bean.setCategory(AlarmMsgCategory.CREATE.getValue());
            bean.setSeverity(alarmMsg.getThreshold() == null ? 0 : alarmMsg.getThreshold().getLevel());
            bean.setOccurUtc(indicator.getTime());
        }
        return bean;
    }
}
