package com.misara.mbbcbb.qryunioninv.model;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the union inventory library model: simple filters joined by a logical operator.
 */
@Data
public class ComplexFilterCondtion {
    private String logOp;
    private List<PropertyFilterCondition> simple;
}
