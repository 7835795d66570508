/*
 * Binds the uuidLayerList array of strings. With no default list it is null when the key is
 * missing, and duplicates or empty strings are kept exactly as sent.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * List of layer UUIDs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UuidList {
    @JsonProperty("uuidLayerList")
    private List<String> uuidLayerList;

    @JsonProperty("uuidLayerList")
    public List<String> getUuidLayerList() {
        return uuidLayerList;
    }

    public void setUuidLayerList(List<String> uuidLayerList) {
        this.uuidLayerList = uuidLayerList;
    }
}
