/*
 * One started real-time query, reported by its int id.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * Session id of a started real-time query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class RTPQueryStartRsp {
    /**
     * Bound from the exact key "requestID", and an int like the session id parameters of the
     * real-time endpoints.
     */
    @JsonProperty("requestID")
    private int requestID;
}
