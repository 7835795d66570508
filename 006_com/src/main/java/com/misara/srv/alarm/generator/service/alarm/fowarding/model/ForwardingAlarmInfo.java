/*
 * Carries one alarm occurrence to be forwarded, pairing the alarm record with its value, indicator
 * name, identifier, time and period. toForwardingMsg() turns it into the outgoing ForwardingMsg.
 * Identifiers, name and time are copied straight across, and the numeric alarm type and severity
 * become localised text looked up by resource key.
 */
package com.misara.srv.alarm.generator.service.alarm.fowarding.model;

import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.srv.alarm.model.AlarmProxyInfo;

public class ForwardingAlarmInfo {

    /**
     * Starts as an empty record, so getAlarmInfo on a new object returns an object rather than
     * null until setAlarmInfo replaces it.
     */
    private AlarmProxyInfo alarmInfo = new AlarmProxyInfo();
    private long time;
    private double curValue;
    private String threshold;
    private String indicatorName;
    private String id;
    private long periodLenth;
    
    /**
     * Builds a new message on each call with the counter at 0; the id becomes the message serial,
     * which is the only field ForwardingMsg uses for equality.
     */
    public ForwardingMsg toForwardingMsg(){
        ForwardingMsg msg = new ForwardingMsg();
        msg.setMsgSN(id);
        msg.setDeviceName(alarmInfo.getMoName());
        msg.setIndicatorName(indicatorName);
        msg.setTime(time);
        
        Integer alarmType = alarmInfo.getNotificationType();
        Integer alarmLevel = alarmInfo.getPerceivedSeverity();
        msg.setClearAlarm(false);
        // Notification type 2 marks a clear, and the level is then forced to 4 whatever the
        // severity. Example: type 2 with severity 1 looks up alarmforward.alarmLevel.4 and
        // alarmforward.alarmFlag.2 with clearAlarm true. Type 1 with severity 3 looks up
        // alarmforward.alarmLevel.3 and alarmforward.alarmFlag.1 with clearAlarm false.
        if(alarmType == 2){
            msg.setClearAlarm(true);
            alarmLevel = 4;
        }
        msg.setAlarmLevel(ResourceUtil.getMessage("alarmforward.alarmLevel." + alarmLevel));
        msg.setAlarmType(ResourceUtil.getMessage("alarmforward.alarmFlag." + alarmType));
        
        msg.setMsg(alarmInfo.getAdditionalInformation());
        msg.setCurValue(ResourceUtil.getMessage("alarmforward.alarmValue.curValue"));
        msg.setThreshold(String.valueOf(curValue));
        // The device type is always the fixed label found under the others key.
        msg.setDeviceType(ResourceUtil.getMessage("alarmforward.devType.others"));
        msg.setPeriodLenth(periodLenth);
        msg.setCounter(0);
        return msg;
    }

    public AlarmProxyInfo getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(AlarmProxyInfo alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getCurValue() {
        return curValue;
    }

    public void setCurValue(double curValue) {
        this.curValue = curValue;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getPeriodLenth() {
        return periodLenth;
    }

    public void setPeriodLenth(long periodLenth) {
        this.periodLenth = periodLenth;
    }
    
    
}
