package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the collector to an instance sync: 0 success, 1 with a failure list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class RTPResponse {
    /**
     * Primitive, so an absent code reads as 0, the same value that means success.
     */
    @JsonProperty("errorCode")
    private int errorCode;

    /**
     * No default: null when the answer carries no list.
     */
    @JsonProperty("failureList")
    private List<RTPFailureResource> failureList;
}
