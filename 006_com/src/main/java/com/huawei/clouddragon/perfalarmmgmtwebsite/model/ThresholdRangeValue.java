/*
 * Four boxed Doubles describing a band: a high value with its clear value, and a low value with
 * its clear value.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ThresholdRangeValue {
    /**
     * Nothing here checks the order of the four numbers, such as low below high. Each can be null
     * when absent, so comparisons must check for null before unboxing.
     */
    @JsonProperty("highValue")
    private Double highValue;

    @JsonProperty("highClearValue")
    private Double highClearValue;

    @JsonProperty("lowValue")
    private Double lowValue;

    @JsonProperty("lowClearValue")
    private Double lowClearValue;

    /**
     * Returns the stored Double, which may be null. In that case, auto-unboxing in an expression
     * such as getHighValue() > x throws NullPointerException.
     */
    public Double getHighValue() {
        return highValue;
    }

    public void setHighValue(Double highValue) {
        this.highValue = highValue;
    }

    public Double getHighClearValue() {
        return highClearValue;
    }

    public void setHighClearValue(Double highClearValue) {
        this.highClearValue = highClearValue;
    }

    public Double getLowValue() {
        return lowValue;
    }

    public void setLowValue(Double lowValue) {
        this.lowValue = lowValue;
    }

    public Double getLowClearValue() {
        return lowClearValue;
    }

    public void setLowClearValue(Double lowClearValue) {
        this.lowClearValue = lowClearValue;
    }
}
