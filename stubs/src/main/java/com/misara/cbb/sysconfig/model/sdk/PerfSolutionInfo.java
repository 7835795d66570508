package com.misara.cbb.sysconfig.model.sdk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Stand-in for the model SDK's summary of a performance solution: its id and name.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class PerfSolutionInfo {
    @JsonProperty("ID")
    private int iD;

    private String name;
}
