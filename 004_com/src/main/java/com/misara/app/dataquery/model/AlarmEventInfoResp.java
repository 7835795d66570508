/*
 * Carries one alarm event: its time, name, value, threshold, indicator, severity and an optional
 * clear time. Value, threshold and indicator start as empty strings, so unset ones read back as
 * "". alarmName starts as null. The clear-time setter turns 0 into null.
 */
package com.misara.app.dataquery.model;

public class AlarmEventInfoResp {

    private long time;
    private String alarmName;
    private String value = "";
    private String threshold = "";
    private String indicator = "";
    private int severity;
    
    /**
     * Boxed so that null can stand for "not cleared", which a primitive long could not hold.
     */
    private Long clearTime;

    
    /**
     * Setting method
     *
     * @param iClearTime Clear time
     */
    public void setClearTime(long iClearTime) {
        // A clear time of 0 is stored as null, so setClearTime(0) makes getClearTime() return
        // null. Any other value, such as 1500, is kept as given.
        if (iClearTime == 0L) {
            this.clearTime = null;
        } else {
            this.clearTime = iClearTime;
        }
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public void setIndicator(String indicator) {
        this.indicator = indicator;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public long getTime() {
        return time;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public String getValue() {
        return value;
    }

    public String getThreshold() {
        return threshold;
    }

    public String getIndicator() {
        return indicator;
    }

    public int getSeverity() {
        return severity;
    }
    
    public Long getClearTime() {
        return clearTime;
    }

}
