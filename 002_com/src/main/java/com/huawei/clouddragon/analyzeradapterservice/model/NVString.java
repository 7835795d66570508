/*
 * Pairs a name with a string value, the form used for the additionalInfo lists of ComposedVpn and
 * ComposedVPNBriefView. Jackson reads both from name and value.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Name and value pair.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NVString {
    @JsonProperty("name")
    private String name;

    /**
     * Null when absent; duplicate names in a list stay as separate entries, since nothing here
     * merges them.
     */
    @JsonProperty("value")
    private String value;

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("value")
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
