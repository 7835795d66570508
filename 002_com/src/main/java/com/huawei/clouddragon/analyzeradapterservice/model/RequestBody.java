/*
 * Binds the filterPolicy array of Policy entries found under the input key of UriRequestBody. With
 * no filterPolicy key, the list stays null rather than becoming an empty list.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * Input of a GUI URL request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestBody {
    @JsonProperty("filterPolicy")
    private List<Policy> filterPolicy;

    @JsonProperty("filterPolicy")
    public List<Policy> getFilterPolicy() {
        return filterPolicy;
    }

    public void setFilterPolicy(List<Policy> filterPolicy) {
        this.filterPolicy = filterPolicy;
    }
}
