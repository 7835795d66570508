/*
 * Outer wrapper that places the ResponseInfo under the output key. If left unset, it serializes as
 * "output": null under Jackson's default inclusion.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * GUI URL answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UriResponseInfo {
    @JsonProperty("output")
    private ResponseInfo output;

    @JsonProperty("output")
    public ResponseInfo getOutput() {
        return output;
    }

    public void setOutput(ResponseInfo output) {
        this.output = output;
    }
}
