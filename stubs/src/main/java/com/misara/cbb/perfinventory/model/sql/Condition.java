package com.misara.cbb.perfinventory.model.sql;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the outside class Condition: one condition of an inventory filter, a property of a
 * resource specification compared by an operator with one value or a list of values.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Condition {
    private String id;

    private int resSpecId;

    private int propertyId;

    private String operator;

    private String value;

    private List<String> lstValues;

    private String dependent;
}
