/*
 * Holds the fields of one forwarded alarm message: text labels for device, indicator, level and
 * type, a millisecond timestamp, a clear flag, a period and a counter. Identity rests on msgSN
 * alone. equals and hashCode compare only the serial, so two messages with the same serial count
 * as one in sets or maps, whatever their other fields. toString shows the timestamp as yyyy-MM-dd
 * HH:mm:ss in the JVM default time zone. It leaves out the clear flag, period, counter and
 * attached alarm record.
 */
package com.misara.srv.alarm.generator.service.alarm.fowarding.model;

import com.misara.srv.alarm.generator.common.AlarmInfoNew;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ForwardingMsg {

    /**
     * Text fields start with this value so they print as blank rather than null; curValue has no
     * default and starts as null.
     */
    private static final String EMPTY_STR = "";

    private String msgSN = EMPTY_STR;

    /**
     * Fixed default centre and station names, kept unless a setter replaces them.
     */
    private String monitorCenterName = "MISARA_CENTER";

    private String stationName = "MISARA_STATION";

    private String deviceName = EMPTY_STR;

    private String indicatorName = EMPTY_STR;

    /**
     * Epoch milliseconds, turned into a java.util.Date by toString.
     */
    private long time;

    private String deviceType = EMPTY_STR;

    private String alarmLevel = EMPTY_STR;

    private String alarmType = EMPTY_STR;

    private String msg = EMPTY_STR;

    private String curValue;

    private String threshold = EMPTY_STR;

    /**
     * Exposed through isClearAlarm and setClearAlarm rather than the field name, so bean-style
     * tools see a property named clearAlarm.
     */
    private boolean isClrAlarm;

    private long periodLenth;

    private int counter;

    /**
     * Optional attached alarm record; toForwardingMsg never sets it, so it stays null unless a
     * caller sets it.
     */
    private AlarmInfoNew alarmInfo;

    public boolean isClearAlarm() {
        return isClrAlarm;
    }

    public void setClearAlarm(boolean clearAlarm) {
        this.isClrAlarm = clearAlarm;
    }

    @Override
    public String toString() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps the digits and separators in the given pattern.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return "ForwardingMsg [msgSN=" + msgSN + ", monitorCenterName=" + monitorCenterName + ", stationName=" + stationName + ", deviceName=" + deviceName + ", indicatorName=" + indicatorName + ", time=" + sf.format(new Date(time)) + ", deviceType=" + deviceType + ", alarmLevel=" + alarmLevel + ", alarmType=" + alarmType + ", msg=" + msg + ", curValue=" + curValue + ", threshold=" + threshold + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A null serial makes the message unequal to everything but itself, in line with hashCode
        // returning 0 for null.
        if (null == msgSN) {
            return false;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (o instanceof ForwardingMsg) {
            ForwardingMsg other = (ForwardingMsg) o;
            return msgSN.equals(other.getMsgSN());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return null != msgSN ? msgSN.hashCode() : 0;
    }

    public String getMsgSN() {
        return msgSN;
    }

    /**
     * Changing the serial changes equality and hash code, so change it only while the message is
     * not a key in a hashed collection.
     */
    public void setMsgSN(String msgSN) {
        this.msgSN = msgSN;
    }

    public String getMonitorCenterName() {
        return monitorCenterName;
    }

    public void setMonitorCenterName(String monitorCenterName) {
        this.monitorCenterName = monitorCenterName;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getAlarmLevel() {
        return alarmLevel;
    }

    public void setAlarmLevel(String alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCurValue() {
        return curValue;
    }

    public void setCurValue(String curValue) {
        this.curValue = curValue;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public long getPeriodLenth() {
        return periodLenth;
    }

    public void setPeriodLenth(long periodLenth) {
        this.periodLenth = periodLenth;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public AlarmInfoNew getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(AlarmInfoNew alarmInfo) {
        this.alarmInfo = alarmInfo;
    }
}
