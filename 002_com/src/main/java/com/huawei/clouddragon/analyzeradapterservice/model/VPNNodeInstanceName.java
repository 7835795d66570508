/*
 * Binds a type string and an appendix string, each null when its key is absent and neither checked
 * against any set of values.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Binding of a VPN node.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VPNNodeInstanceName {
    @JsonProperty("type")
    private String type;

    /**
     * Stored as sent, including an empty string, so readers must tell empty and null apart
     * themselves.
     */
    @JsonProperty("appendix")
    private String appendix;

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("appendix")
    public String getAppendix() {
        return appendix;
    }

    public void setAppendix(String appendix) {
        this.appendix = appendix;
    }
}
