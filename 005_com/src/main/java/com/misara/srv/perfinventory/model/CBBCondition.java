/*
 * One Jackson-bound condition: an id, int resource spec and property ids, an operator string and a
 * value string.
 */
package com.misara.srv.perfinventory.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model CBBCondition.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class CBBCondition {
    private String id;

    private int resSpecId;

    private int propertyId;

    private String operator;

    private String value;
}
