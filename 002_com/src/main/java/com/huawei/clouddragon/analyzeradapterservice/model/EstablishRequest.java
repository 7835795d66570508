/*
 * Wraps an EstablishInput under the JSON key input, which gives the request its outer object. The
 * input is null until it is set.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Notification subscription request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EstablishRequest {
    @JsonProperty("input")
    private EstablishInput input;

    @JsonProperty("input")
    public EstablishInput getInput() {
        return input;
    }

    public void setInput(EstablishInput input) {
        this.input = input;
    }
}
