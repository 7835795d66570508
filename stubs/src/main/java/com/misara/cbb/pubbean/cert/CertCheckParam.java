package com.misara.cbb.pubbean.cert;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Stand-in for the shared bean of the certificate check settings: check period and alarm threshold.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CertCheckParam {
    private String paramID;
    private Integer period;
    private Integer alarmThreshold;

    public String getParamID() {
        return paramID;
    }

    public void setParamID(String paramID) {
        this.paramID = paramID;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public Integer getAlarmThreshold() {
        return alarmThreshold;
    }

    public void setAlarmThreshold(Integer alarmThreshold) {
        this.alarmThreshold = alarmThreshold;
    }
}
