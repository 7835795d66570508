package com.misara.mbbcbb.qryunioninv.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the shared row condition of a union inventory query: attribute conditions and
 * compound conditions joined by a logical operator.
 */
@Data
@NoArgsConstructor
public class QCondition {
    private String logOp = LogOp.and.name();

    private List<PropertyFilterCondition> simple = new ArrayList<>();

    private List<ComplexFilterCondtion> complex = new ArrayList<>();

    public QCondition(LogOp logOp, PropertyFilterCondition... conditions) {
        this.logOp = logOp.name();
        this.simple = new ArrayList<>(Arrays.asList(conditions));
    }

    /**
     * Logical operators.
     */
    public enum LogOp {
        and, or
    }
}
