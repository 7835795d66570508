/*
 * Selects which data a subscription covers: one resource type string plus a list of period values,
 * read by Jackson with unknown keys ignored.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * Resource type and periods filter of a data subscription.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataFilter {
    @JsonProperty("resourceType")
    private String resourceType;

    /**
     * Unlike most lists in these models, this one has no initializer, so it is null, not empty,
     * when the key is missing.
     */
    @JsonProperty("periods")
    private List<Integer> periods;

    @JsonProperty("resourceType")
    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    @JsonProperty("periods")
    public List<Integer> getPeriods() {
        return periods;
    }

    public void setPeriods(List<Integer> periods) {
        this.periods = periods;
    }
}
