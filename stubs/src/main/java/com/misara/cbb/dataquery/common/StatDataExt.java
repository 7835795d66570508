package com.misara.cbb.dataquery.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Stand-in for the data query library's value of one indicator of one resource in one period.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatDataExt {
    private String uuid;
    private String resId;
    private String indicator;
    private int periodMinute;
    private double value;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getIndicator() {
        return indicator;
    }

    public void setIndicator(String indicator) {
        this.indicator = indicator;
    }

    public int getPeriodMinute() {
        return periodMinute;
    }

    public void setPeriodMinute(int periodMinute) {
        this.periodMinute = periodMinute;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
