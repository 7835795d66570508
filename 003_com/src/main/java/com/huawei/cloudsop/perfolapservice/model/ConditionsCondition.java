/*
 * Holds one condition of the historical data query, with its operator bound to an enum.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * One condition of the historical data query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class ConditionsCondition {
    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /**
     * Jackson reads the enum by constant name, so an operator outside the listed ones fails the
     * read.
     */
    @JsonProperty("operator")
    private OperatorEnum operator;

    @JsonProperty("value")
    private String value;

    /**
     * Comparison operators.
     */
    public enum OperatorEnum {
        gt, ge, lt, le, eq,
        /**
         * The constant is IN in Java but in on the wire, because in is a Java keyword.
         */
        @JsonProperty("in")
        IN
    }
}
