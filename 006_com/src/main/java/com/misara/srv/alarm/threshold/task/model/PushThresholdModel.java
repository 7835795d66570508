package com.misara.srv.alarm.threshold.task.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Jackson drops unknown JSON properties instead of failing. All fields are boxed, so a missing key
 * leaves null, and unboxing it throws NullPointerException. Nothing here checks that lowValue is
 * not above highValue, or how the clear values compare to them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushThresholdModel {
    private Integer severity;
    private Integer triggerType;
    private Integer thresholdReachCount;
    private Double lowValue;
    private Double highValue;
    private Double lowClearValue;
    private Double highClearValue;

    /**
     * @return the severity
     */
    public Integer getSeverity() {
        return severity;
    }

    /**
     * @return the triggerType
     */
    public Integer getTriggerType() {
        return triggerType;
    }

    /**
     * @return the thresholdReachCount
     */
    public Integer getThresholdReachCount() {
        return thresholdReachCount;
    }

    /**
     * @return the lowValue
     */
    public Double getLowValue() {
        return lowValue;
    }

    /**
     * @return the highValue
     */
    public Double getHighValue() {
        return highValue;
    }

    /**
     * @return the lowClearValue
     */
    public Double getLowClearValue() {
        return lowClearValue;
    }

    /**
     * @return the highClearValue
     */
    public Double getHighClearValue() {
        return highClearValue;
    }

    /**
     * @param severity
     *            the severity to set
     */
    public void setSeverity(Integer severity) {
        this.severity = severity;
    }

    /**
     * @param triggerType
     *            the triggerType to set
     */
    public void setTriggerType(Integer triggerType) {
        this.triggerType = triggerType;
    }

    /**
     * @param thresholdReachCount
     *            the thresholdReachCount to set
     */
    public void setThresholdReachCount(Integer thresholdReachCount) {
        this.thresholdReachCount = thresholdReachCount;
    }

    /**
     * @param lowValue
     *            the lowValue to set
     */
    public void setLowValue(Double lowValue) {
        this.lowValue = lowValue;
    }

    /**
     * @param highValue
     *            the highValue to set
     */
    public void setHighValue(Double highValue) {
        this.highValue = highValue;
    }

    /**
     * @param lowClearValue
     *            the lowClearValue to set
     */
    public void setLowClearValue(Double lowClearValue) {
        this.lowClearValue = lowClearValue;
    }

    /**
     * @param highClearValue
     *            the highClearValue to set
     */
    public void setHighClearValue(Double highClearValue) {
        this.highClearValue = highClearValue;
    }

}
