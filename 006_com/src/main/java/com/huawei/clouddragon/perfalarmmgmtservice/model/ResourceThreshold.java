/*
 * Pairs a numeric uniqueid with a two-level map of Double values, bound from JSON by Jackson
 * through the fields.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ResourceThreshold {
    @JsonProperty("uniqueid")
    private Long uniqueid;

    /**
     * Outer and inner JSON object keys both become String map keys and leaf numbers become
     * Doubles; for example an object a: {b: 1} reads as outer key a mapped to inner key b with
     * value 1.0.
     */
    @JsonProperty("indiThresholdValues")
    private Map<String, Map<String, Double>> indiThresholdValues;

    public Long getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(Long uniqueid) {
        this.uniqueid = uniqueid;
    }

    public Map<String, Map<String, Double>> getIndiThresholdValues() {
        return indiThresholdValues;
    }

    public void setIndiThresholdValues(Map<String, Map<String, Double>> indiThresholdValues) {
        this.indiThresholdValues = indiThresholdValues;
    }
}
