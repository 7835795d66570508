/*
 * Holds one metric value of the open API real-time data as Jackson binds it; unknown JSON members
 * are ignored on read.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * Open API real-time value of one metric.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class APIRTPData {
    @JsonProperty("metrics")
    private String metrics;

    /**
     * A primitive double, so a missing member reads as 0.0.
     */
    @JsonProperty("metricsValue")
    private double metricsValue;

    @JsonProperty("collectTime")
    private long collectTime;
}
