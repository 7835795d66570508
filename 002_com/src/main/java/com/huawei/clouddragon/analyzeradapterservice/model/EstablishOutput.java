/*
 * Holds the url returned for a notification subscription. EstablishResponse nests it under its
 * output key, and the url stays null if absent.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of a notification subscription request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EstablishOutput {
    @JsonProperty("url")
    private String url;

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
