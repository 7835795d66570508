/*
 * Holds one filter expression of Condition, with the same shape as DQExpression.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * One filter expression.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class Expression {
    /**
     * The id is what the criteria string of the parent Condition refers to.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("operator")
    private String operator;

    @JsonProperty("value")
    private String value;
}
