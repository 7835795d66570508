/*
 * One indicator sample, made of a time and a numeric value.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * One real-time sample of an indicator.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class RTPData {
    @JsonProperty("indicator")
    private String indicator;

    /**
     * A primitive, so an absent time reads as 0.
     */
    @JsonProperty("time")
    private long time;

    /**
     * An absent value reads as 0.0, which cannot be told apart from a real zero.
     */
    @JsonProperty("value")
    private double value;
}
