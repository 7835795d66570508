/*
 * Pairs a statistic's name with its formula text, both held as plain strings.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * A named statistic formula.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class Stat {
    @JsonProperty("name")
    private String name;

    /**
     * The formula is kept as text, and nothing here parses or checks it.
     */
    @JsonProperty("formula")
    private String formula;
}
