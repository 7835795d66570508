package com.misara.mbbcbb.qryunioninv.model;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the shared attribute condition of a union inventory query: attribute, operator
 * (EQUAL when none is given) and value.
 */
@Data
@NoArgsConstructor
public class PropertyFilterCondition {
    private String name;

    private String operator;

    private String value;

    private boolean caseSensitive = true;

    public PropertyFilterCondition(String name, OperatorType operator, String value) {
        this.name = name;
        this.operator = (operator == null ? OperatorType.EQUAL : operator).getValue();
        this.value = value;
    }

    /**
     * Operators of an attribute condition.
     */
    public enum OperatorType {
        EQUAL("equal"), NOT_EQUAL("notEqual"), LIKE("like"), CONTAIN("contain"), IN("in"), GREATER("greater"),
        LESS("less");

        private final String value;

        OperatorType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
