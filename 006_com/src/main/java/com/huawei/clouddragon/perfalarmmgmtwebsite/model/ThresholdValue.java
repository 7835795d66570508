/*
 * A raise value and a clear value, both boxed Doubles, used as the values of the maps in
 * IndicatorThreshold and TemplateThresholdInfo.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ThresholdValue {
    /**
     * This class enforces no relation between the two numbers, and either may be null when its key
     * is missing.
     */
    @JsonProperty("raiseValue")
    private Double raiseValue;

    @JsonProperty("clearValue")
    private Double clearValue;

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
}
