package com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery;

/**
 * Stand-in for one named condition of a performance inventory query: a column, an operator (such as
 * "=", "like" or "in") and a value or list of values.
 */
public class PerfInvFilterBody {
    private final String name;

    private final String column;

    private final String operator;

    private final Object value;

    public PerfInvFilterBody(String name, String column, String operator, Object value) {
        this.name = name;
        this.column = column;
        this.operator = operator;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getColumn() {
        return column;
    }

    public String getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + column + " " + operator + " " + value;
    }
}
