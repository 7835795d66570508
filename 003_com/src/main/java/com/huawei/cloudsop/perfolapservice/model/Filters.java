/*
 * Holds one filter of an ExportTask FilterGroup: a name, an operator and a value, each a string.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * One filter of an export task.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class Filters {
    @JsonProperty("name")
    private String name;

    /**
     * The operator is a string, not the FilterGroup operator enum.
     */
    @JsonProperty("operator")
    private String operator;

    @JsonProperty("value")
    private String value;
}
