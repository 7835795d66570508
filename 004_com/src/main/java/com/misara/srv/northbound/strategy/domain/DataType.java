/*
 * Maps the lowercase type names used in strategy configuration to enum constants, and returns them
 * again through getTypeName.
 */
package com.misara.srv.northbound.strategy.domain;

/**
 * 字段支持类型
 */
public enum DataType {
    STRING("string"),
    INTEGER("integer"),
    DECIMAL("decimal"),
    DATETIME("datetime"),
    FLOAT("float"),
    DOUBLE("double");

    /**
     * Scans the constants for an exact, case-sensitive match, so "Integer" or null matches nothing
     * and throws IllegalArgumentException carrying the input.
     */
    public static DataType fromValue(String v) {
        for (DataType c: DataType.values()) {
            if (c.typeName.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    public String getTypeName()
    {
        return typeName;
    }
    private final String typeName;

    DataType(String typeName)
    {
        this.typeName = typeName;
    }

}
