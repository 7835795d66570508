/*
 * Outer wrapper whose single input key holds the RequestBody. If input is missing, getInput()
 * returns null before any filterPolicy can be read.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * GUI URL request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UriRequestBody {
    @JsonProperty("input")
    private RequestBody input;

    @JsonProperty("input")
    public RequestBody getInput() {
        return input;
    }

    public void setInput(RequestBody input) {
        this.input = input;
    }
}
