/*
 * Holds an open API real-time query as Jackson binds it; unknown JSON members are dropped.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Open API real-time query: period name, metric names and resource uuids.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class APIRTPRequest {
    /**
     * The period is a free string here, not an enum.
     */
    @JsonProperty("period")
    private String period;

    /**
     * Neither list has an initializer, so a missing member leaves it null rather than empty.
     */
    @JsonProperty("metricsNameList")
    private List<String> metricsNameList;

    @JsonProperty("uuidList")
    private List<String> uuidList;
}
