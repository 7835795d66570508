package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * A resource the collector could not start a real-time instance for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class RTPFailureResource {
    @JsonProperty("resId")
    private String resId;

    @JsonProperty("type")
    private String type;

    /**
     * Primitive, so an absent period reads as 0. resId, type and period together name the failed
     * resource.
     */
    @JsonProperty("period")
    private int period;
}
