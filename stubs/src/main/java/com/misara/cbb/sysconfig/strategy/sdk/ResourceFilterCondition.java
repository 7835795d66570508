package com.misara.cbb.sysconfig.strategy.sdk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;


import lombok.Data;
/**
 * Stand-in for the outside data class ResourceFilterCondition: a plain bean with the members the parts use.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceFilterCondition {
    @JsonProperty("ID")
    private int iD;

    private int resourceFilterID;

    private String name;

    private String operator;

    private String paramValue;

    private int propertyID;

    private int resourceSpecificationID;

    private int type;
}
