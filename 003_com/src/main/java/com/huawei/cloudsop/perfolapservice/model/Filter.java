/*
 * Holds the filters of NewExportRequest: an inventory condition and a data condition, with an
 * operator string.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * Filters of an export request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class Filter {
    @JsonProperty("operator")
    private String operator;

    @JsonProperty("invFilter")
    private Condition invFilter;

    /**
     * Unlike DQFilter, there is no extFilter group.
     */
    @JsonProperty("dataFilter")
    private Condition dataFilter;
}
