/*
 * Holds a single businessTypeId string nested inside an SLA monitor policy. It is null when the
 * JSON omits the key, and any extra keys are ignored.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Profile that an SLA monitor policy belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileType {
    @JsonProperty("businessTypeId")
    private String businessTypeId;

    @JsonProperty("businessTypeId")
    public String getBusinessTypeId() {
        return businessTypeId;
    }

    public void setBusinessTypeId(String businessTypeId) {
        this.businessTypeId = businessTypeId;
    }
}
