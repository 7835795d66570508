/*
 * Keeps the master IP of a termination point as one string under masterIp; Jackson reads it
 * unchecked and ignores other keys.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * IP spec of a termination point.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IpTpSpec {
    @JsonProperty("masterIp")
    private String masterIp;

    @JsonProperty("masterIp")
    public String getMasterIp() {
        return masterIp;
    }

    public void setMasterIp(String masterIp) {
        this.masterIp = masterIp;
    }
}
