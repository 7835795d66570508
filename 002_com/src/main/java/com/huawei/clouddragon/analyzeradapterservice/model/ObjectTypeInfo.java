/*
 * Names the object type of a subscription together with its version, both plain strings under
 * version and objectType, with unknown keys ignored.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Object type of a subscription.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ObjectTypeInfo {
    /**
     * The version is an opaque string; nothing here parses or compares it, so ordering versions is
     * left to callers.
     */
    @JsonProperty("version")
    private String version;

    @JsonProperty("objectType")
    private String objectType;

    @JsonProperty("version")
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @JsonProperty("objectType")
    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }
}
