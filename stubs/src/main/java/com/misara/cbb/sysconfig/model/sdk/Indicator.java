package com.misara.cbb.sysconfig.model.sdk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
/**
 * Stand-in for the outside data class Indicator: a plain bean with the members the parts use.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Indicator {
    @JsonProperty("ID")
    private int iD;

    private String name;

    private List<String> indicatorFormula;
}
