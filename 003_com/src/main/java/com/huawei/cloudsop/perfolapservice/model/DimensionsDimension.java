/*
 * Holds one named dimension value of a row.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * One dimension value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class DimensionsDimension {
    @JsonProperty("name")
    private String name;

    /**
     * Typed Object, so Jackson keeps whatever JSON type the value has, such as a string, a number
     * or a nested map.
     */
    @JsonProperty("value")
    private Object value;
}
