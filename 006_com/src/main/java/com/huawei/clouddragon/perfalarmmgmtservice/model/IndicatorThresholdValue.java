/*
 * Holds the numbers for one indicator inside a CombinationThreshold: an integer indicator ID, a
 * raise and a clear value, a high and a low bound, and an integer thresholdReachTime. Jackson
 * binds these fields by name and ignores unknown keys.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class IndicatorThresholdValue {
    /**
     * Integer here, while IndicatorThreshold and SingleThreshold keep indicatorId as a String, so
     * moving values between them needs a conversion.
     */
    @JsonProperty("indicatorId")
    private Integer indicatorId;

    /**
     * The raise and clear values are independent Doubles; no ordering between them is enforced,
     * and either is null when absent.
     */
    @JsonProperty("raiseValue")
    private Double raiseValue;

    @JsonProperty("clearValue")
    private Double clearValue;

    @JsonProperty("highValue")
    private Double highValue;

    @JsonProperty("lowValue")
    private Double lowValue;

    @JsonProperty("thresholdReachTime")
    private Integer thresholdReachTime;

    public Integer getIndicatorId() {
        return indicatorId;
    }

    public void setIndicatorId(Integer indicatorId) {
        this.indicatorId = indicatorId;
    }

    public Double getRaiseValue() {
        return raiseValue;
    }

    public void setRaiseValue(Double raiseValue) {
        this.raiseValue = raiseValue;
    }

    public Double getClearValue() {
        return clearValue;
    }

    public void setClearValue(Double clearValue) {
        this.clearValue = clearValue;
    }

    public Double getHighValue() {
        return highValue;
    }

    public void setHighValue(Double highValue) {
        this.highValue = highValue;
    }

    public Double getLowValue() {
        return lowValue;
    }

    public void setLowValue(Double lowValue) {
        this.lowValue = lowValue;
    }

    public Integer getThresholdReachTime() {
        return thresholdReachTime;
    }

    public void setThresholdReachTime(Integer thresholdReachTime) {
        this.thresholdReachTime = thresholdReachTime;
    }
}
