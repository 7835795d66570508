/*
 * Wraps one Boolean under the JSON key syning. Because it is boxed, it stays null when the key is
 * absent, so a check like if (getSyning()) would throw NullPointerException.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Whether the full sync is running.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncStatus {
    @JsonProperty("syning")
    private Boolean syning;

    @JsonProperty("syning")
    public Boolean getSyning() {
        return syning;
    }

    public void setSyning(Boolean syning) {
        this.syning = syning;
    }
}
