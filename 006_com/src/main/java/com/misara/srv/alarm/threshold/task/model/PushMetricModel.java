package com.misara.srv.alarm.threshold.task.model;

import java.util.List;

/**
 * alarmSwitch is a boxed Integer, so null stands apart from any number. Nothing here says which
 * values are allowed.
 */
public class PushMetricModel {
    private String metricId;
    private Integer alarmSwitch;
    private List<PushCompareListModel> comparelist;

    /**
     * @return the metricId
     */
    public String getMetricId() {
        return metricId;
    }

    /**
     * @return the alarmSwitch
     */
    public Integer getAlarmSwitch() {
        return alarmSwitch;
    }

    /**
     * @return the comparelist
     */
    public List<PushCompareListModel> getComparelist() {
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
     * @param alarmSwitch
     *            the alarmSwitch to set
     */
    public void setAlarmSwitch(Integer alarmSwitch) {
        this.alarmSwitch = alarmSwitch;
    }

    /**
     * @param comparelist
     *            the comparelist to set
     */
    public void setComparelist(List<PushCompareListModel> comparelist) {
        this.comparelist = comparelist;
    }

}
