package com.misara.cbb.sysconfig.strategy.sdk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the strategy SDK's task filter of a strategy: a resource type with its indicator
 * (KPI) filters and resource filters.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class IndicatorTaskFilter {
    @JsonProperty("ID")
    private Integer iD;

    private String name;

    private int strategyID;

    private int resourceSpecificationID;

    @JsonProperty("KPIFilter")
    private List<IndicatorFilter> kPIFilter = new ArrayList<>();

    private List<ResourceFilter> resourceFilters = new ArrayList<>();
}
