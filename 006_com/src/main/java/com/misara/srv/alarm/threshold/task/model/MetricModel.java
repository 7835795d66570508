package com.misara.srv.alarm.threshold.task.model;

import java.util.List;

/**
 * @Description:指标模型
 */
public class MetricModel {
    /**
     * Every field can be null. alarmPeriod is kept as text, while AlertAlarmPeriod uses an int.
     * The comparelist is the caller's own list, not a copy.
     */
    private String metricId;
    private AlarmInfoModel alarmInfo;
    private String unit;
    private String alarmPeriod;
    private List<Comparelist> comparelist;

    /**
     * @return the metricId
     */
    public String getMetricId() {
        return metricId;
    }

    /**
     * @return the alarmInfo
     */
    public AlarmInfoModel getAlarmInfo() {
        return alarmInfo;
    }

    /**
     * @return the unit
     */
    public String getUnit() {
        return unit;
    }

    /**
     * @return the alarmPeriod
     */
    public String getAlarmPeriod() {
        return alarmPeriod;
    }

    /**
     * @return the comparelist
     */
    public List<Comparelist> getComparelist() {
        return comparelist;
    }

    /**
     * @param metricId
     *            the metricId to set
     */
    public void setMetricId(String metricId) {
        this.metricId = metricId;
    }

    /**
     * @param alarmInfo
     *            the alarmInfo to set
     */
    public void setAlarmInfo(AlarmInfoModel alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    /**
     * @param unit
     *            the unit to set
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * @param alarmPeriod
     *            the alarmPeriod to set
     */
    public void setAlarmPeriod(String alarmPeriod) {
        this.alarmPeriod = alarmPeriod;
    }

    /**
     * @param comparelist
     *            the comparelist to set
     */
    public void setComparelist(List<Comparelist> comparelist) {
        this.comparelist = comparelist;
    }

}
