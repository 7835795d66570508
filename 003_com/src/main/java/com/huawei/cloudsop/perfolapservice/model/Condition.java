/*
 * Holds a filter as a criteria string and the expressions it refers to.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Criteria over expression ids, and the expressions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class Condition {
    @JsonProperty("criteria")
    private String criteria;

    /**
     * Unlike DQCondition, this list has no initializer, so it is null when the JSON omits it.
     */
    @JsonProperty("condList")
    private List<Expression> condList;
}
