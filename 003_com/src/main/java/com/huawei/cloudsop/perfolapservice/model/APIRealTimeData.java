/*
 * Holds the real-time values of one resource, keyed by its uuid.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Open API real-time data of one resource.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class APIRealTimeData {
    @JsonProperty("uuid")
    private String uuid;

    /**
     * One APIRTPData per metric value; the list is null unless set or read from JSON.
     */
    @JsonProperty("datas")
    private List<APIRTPData> datas;
}
