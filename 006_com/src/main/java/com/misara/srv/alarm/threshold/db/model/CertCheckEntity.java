/*
 * Holds one certificate check setting: a parameter id, its period and its alarm threshold, as read
 * and updated through the certificate check mapper.
 */
package com.misara.srv.alarm.threshold.db.model;

/* 
 * 证书检查单指标的配置
 */
public class CertCheckEntity {

    /**
     * Identifies which check parameter this row configures.
     */
    private String paramID;

    /**
     * Boxed, so it is null when unset.
     */
    private Integer period;
    
    private Integer alarmThreshold; // 阈值

    public String getParamID() {
        return paramID;
    }

    public Integer getPeriod() {
	return period;
    }
    
    public Integer getAlarmThreshold() {
	return alarmThreshold;
    }

    public void setParamID(String paramID) {
        this.paramID = paramID;
    }

    public void setPeriod(Integer period) {
	this.period = period;
    }
    
    public void setAlarmThreshold(Integer alarmThreshold) {
        this.alarmThreshold = alarmThreshold;
    }
}
