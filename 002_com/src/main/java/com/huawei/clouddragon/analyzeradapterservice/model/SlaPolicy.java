/*
 * Binds a policy's id and name together with its list of SlaIndicator entries from JSON, ignoring
 * unknown keys.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * SLA policy and its indicators.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SlaPolicy {
    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /**
     * Starts as an empty list, so a policy with no indicators key iterates zero times. An explicit
     * JSON null, or setIndicators(null), still replaces it with null.
     */
    @JsonProperty("indicators")
    private List<SlaIndicator> indicators = new ArrayList<>();

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("indicators")
    public List<SlaIndicator> getIndicators() {
        return indicators;
    }

    public void setIndicators(List<SlaIndicator> indicators) {
        this.indicators = indicators;
    }
}
