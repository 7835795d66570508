/*
 * Holds one threshold entry with a level, a color string and three numbers: a single value and a
 * high and a low bound. It is the element type of IndicatorAlarmThreshold.thresholds and is bound
 * field by field by Jackson.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class IndicatorAlarmThresholdValue {
    @JsonProperty("level")
    private String level;

    @JsonProperty("color")
    private String color;

    /**
     * Each Double is null when its key is absent; nothing here checks that lowValue is below
     * highValue or that value lies between them.
     */
    @JsonProperty("value")
    private Double value;

    @JsonProperty("highValue")
    private Double highValue;

    @JsonProperty("lowValue")
    private Double lowValue;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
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
}
