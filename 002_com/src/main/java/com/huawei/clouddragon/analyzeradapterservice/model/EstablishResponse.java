/*
 * Wraps the EstablishOutput found under the JSON key output. When the reply lacks that key,
 * getOutput() returns null, so check it before reading the url.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Notification subscription response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EstablishResponse {
    @JsonProperty("output")
    private EstablishOutput output;

    @JsonProperty("output")
    public EstablishOutput getOutput() {
        return output;
    }

    public void setOutput(EstablishOutput output) {
        this.output = output;
    }
}
