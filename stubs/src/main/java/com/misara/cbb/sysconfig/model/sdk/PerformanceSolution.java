package com.misara.cbb.sysconfig.model.sdk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the model SDK's performance solution: its resource specifications.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class PerformanceSolution {
    @JsonProperty("ID")
    private int iD;

    private String name;

    private List<ResourceSpecification> resSpecifications = new ArrayList<>();
}
