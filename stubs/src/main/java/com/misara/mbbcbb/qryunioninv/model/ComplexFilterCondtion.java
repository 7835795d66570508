package com.misara.mbbcbb.qryunioninv.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the shared compound condition of a union inventory query: attribute conditions
 * joined by a logical operator.
 */
@Data
public class ComplexFilterCondtion {
    private String logOp;

    private List<PropertyFilterCondition> simple = new ArrayList<>();
}
