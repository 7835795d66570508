/*
 * Carries three string settings, paramID, period and alarmThreshold, to and from JSON through
 * field binding, with unknown keys ignored.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CertificateDetectionParams {
    @JsonProperty("paramID")
    private String paramID;

    /**
     * period and alarmThreshold are strings, not numbers. Any parsing or range check happens
     * outside this class, and a value such as "abc" passes through unchanged.
     */
    @JsonProperty("period")
    private String period;

    @JsonProperty("alarmThreshold")
    private String alarmThreshold;

    public String getParamID() {
        return paramID;
    }

    public void setParamID(String paramID) {
        this.paramID = paramID;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getAlarmThreshold() {
        return alarmThreshold;
    }

    public void setAlarmThreshold(String alarmThreshold) {
        this.alarmThreshold = alarmThreshold;
    }
}
