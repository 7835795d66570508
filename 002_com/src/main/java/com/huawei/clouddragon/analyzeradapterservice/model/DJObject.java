/*
 * Identifies the object at one end of a path hop by its objectId string; Jackson reads it and
 * skips other keys.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The object at one end of a path hop.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DJObject {
    /**
     * Null when the key is absent, and nothing here checks the id's format.
     */
    @JsonProperty("objectId")
    private String objectId;

    @JsonProperty("objectId")
    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
