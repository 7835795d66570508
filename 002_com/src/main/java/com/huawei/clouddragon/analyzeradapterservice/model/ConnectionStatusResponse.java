/*
 * Wraps the status answer of a connection check: the body's data object is read into
 * ConnectionStatusResponseData, and other keys are ignored.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer to a driver connection or status check.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectionStatusResponse {
    /**
     * Null when the reply has no data key, so check getData() for null before reading its status.
     */
    @JsonProperty("data")
    private ConnectionStatusResponseData data;

    @JsonProperty("data")
    public ConnectionStatusResponseData getData() {
        return data;
    }

    public void setData(ConnectionStatusResponseData data) {
        this.data = data;
    }
}
