/*
 * Holds the open API answer to starting a real-time query: return code, its text and the collect
 * task id.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * Open API answer to a real-time query start.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class APIRTPDataReslut {
    @JsonProperty("retCode")
    private String retCode;

    @JsonProperty("retInfo")
    private String retInfo;

    /**
     * A primitive int, so a missing member reads as 0.
     */
    @JsonProperty("collectTaskId")
    private int collectTaskId;
}
