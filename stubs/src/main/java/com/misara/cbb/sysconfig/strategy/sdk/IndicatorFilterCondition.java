package com.misara.cbb.sysconfig.strategy.sdk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Stand-in for the strategy SDK's indicator filter condition: an indicator and the comma list of
 * periods collected for it.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class IndicatorFilterCondition {
    @JsonProperty("ID")
    private int iD;

    private int indicatorFilterID;

    private int indicatorID;

    private String periodList;
}
