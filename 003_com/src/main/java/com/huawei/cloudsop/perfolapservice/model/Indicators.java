/*
 * Wraps the indicator values of one row of the historical data query.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Indicator values of a row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class Indicators {
    /**
     * The list sits under the member indicator, so the JSON is an object holding the list.
     */
    @JsonProperty("indicator")
    private List<IndicatorsIndicator> indicator;
}
