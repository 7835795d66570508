/*
 * Holds the qosBandWidth value as a raw string, so any unit or number parsing is left to the
 * reader. A missing key leaves it null, and unknown keys are skipped.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * QoS settings of a termination point.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QosConfig {
    @JsonProperty("qosBandWidth")
    private String qosBandWidth;

    @JsonProperty("qosBandWidth")
    public String getQosBandWidth() {
        return qosBandWidth;
    }

    public void setQosBandWidth(String qosBandWidth) {
        this.qosBandWidth = qosBandWidth;
    }
}
