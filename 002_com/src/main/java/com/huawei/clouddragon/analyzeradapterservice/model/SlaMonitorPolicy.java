/*
 * Links an slaPolicyId string to a nested ProfileType that holds a businessTypeId. Unknown JSON
 * keys are skipped at both levels.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * SLA monitor policy of a profile.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SlaMonitorPolicy {
    @JsonProperty("slaPolicyId")
    private String slaPolicyId;

    /**
     * Null when profileType is absent from the JSON, so reading
     * getProfileType().getBusinessTypeId() requires a null check.
     */
    @JsonProperty("profileType")
    private ProfileType profileType;

    @JsonProperty("slaPolicyId")
    public String getSlaPolicyId() {
        return slaPolicyId;
    }

    public void setSlaPolicyId(String slaPolicyId) {
        this.slaPolicyId = slaPolicyId;
    }

    @JsonProperty("profileType")
    public ProfileType getProfileType() {
        return profileType;
    }

    public void setProfileType(ProfileType profileType) {
        this.profileType = profileType;
    }
}
