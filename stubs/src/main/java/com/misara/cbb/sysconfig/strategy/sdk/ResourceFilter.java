package com.misara.cbb.sysconfig.strategy.sdk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
/**
 * Stand-in for the outside data class ResourceFilter: a plain bean with the members the parts use.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceFilter {
    @JsonProperty("ID")
    private Integer iD;

    private int indicatorTaskFilterID;

    private String name;

    private String formula;

    private List<ResourceFilterCondition> resourceFilterConditions;
}
