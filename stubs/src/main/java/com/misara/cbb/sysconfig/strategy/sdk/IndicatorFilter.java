package com.misara.cbb.sysconfig.strategy.sdk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the strategy SDK's indicator (KPI) filter of a task filter: its conditions.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class IndicatorFilter {
    @JsonProperty("ID")
    private Integer iD;

    private String name;

    private int indicatorTaskFilterID;

    private List<IndicatorFilterCondition> indicatorFilterConditions = new ArrayList<>();
}
