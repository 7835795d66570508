/*
 * Holds the open API real-time data of one resource type and period as a list of per-resource
 * entries.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Open API real-time data of one resource type and period.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class APIRealTimeDQResponse {
    @JsonProperty("resType")
    private String resType;

    @JsonProperty("period")
    private String period;

    /**
     * Each APIRealTimeData carries one uuid with its metric values; the list is null unless set.
     */
    @JsonProperty("rtpdatas")
    private List<APIRealTimeData> rtpdatas;
}
