/*
 * Holds the filters of a history data query, split into inventory, data and extra groups.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * Filters of a history data query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class DQFilter {
    @JsonProperty("invFilter")
    private DQCondition invFilter;

    @JsonProperty("dataFilter")
    private DQCondition dataFilter;

    @JsonProperty("extFilter")
    private DQCondition extFilter;

    /**
     * The operator is a free string, unlike the enum that ExportTask uses.
     */
    @JsonProperty("operator")
    private String operator;
}
