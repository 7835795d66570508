/*
 * Holds four strings reported for one resource type: syncType, syncTime, resType and message. Each
 * is null when its key is absent, and any value, including an empty string, is accepted unchecked.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Sync state of one resource type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncDetail {
    @JsonProperty("syncType")
    private String syncType;

    /**
     * Kept as a string with no date parsing, so no format is enforced here and a reader that needs
     * a time value must parse it.
     */
    @JsonProperty("syncTime")
    private String syncTime;

    @JsonProperty("resType")
    private String resType;

    @JsonProperty("message")
    private String message;

    @JsonProperty("syncType")
    public String getSyncType() {
        return syncType;
    }

    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }

    @JsonProperty("syncTime")
    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    @JsonProperty("resType")
    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
