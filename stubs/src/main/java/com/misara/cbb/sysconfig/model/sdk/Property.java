package com.misara.cbb.sysconfig.model.sdk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Stand-in for the model SDK's property of a resource specification: its id and name.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Property {
    @JsonProperty("ID")
    private int iD;

    private String name;
}
