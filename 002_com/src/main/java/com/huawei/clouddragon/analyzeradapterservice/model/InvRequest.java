/*
 * Carries the one value of an inventory sync request, the resource type to sync, as a free string
 * that Jackson writes under syncResType.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Inventory sync request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvRequest {
    @JsonProperty("syncResType")
    private String syncResType;

    @JsonProperty("syncResType")
    public String getSyncResType() {
        return syncResType;
    }

    public void setSyncResType(String syncResType) {
        this.syncResType = syncResType;
    }
}
