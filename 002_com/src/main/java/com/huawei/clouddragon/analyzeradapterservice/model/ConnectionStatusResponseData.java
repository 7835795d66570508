/*
 * Holds the single status code read from a data object, which is left null if absent.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Connection status; 0 is connected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectionStatusResponseData {
    /**
     * This is a boxed Integer, and unboxing a missing status throws NullPointerException, so
     * compare it only after a null check.
     */
    @JsonProperty("status")
    private Integer status;

    @JsonProperty("status")
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
