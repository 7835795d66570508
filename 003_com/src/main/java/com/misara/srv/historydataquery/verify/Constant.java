/*
 * Holds the fixed word lists that request verification checks against: logical connectors,
 * comparison operators, the membership and null-test subsets of those operators, and the fixed
 * column names that may stand where a numeric property ID is expected. The sets are filled once in
 * the static initializer and handed out by static getters, which return the same set objects on
 * every call.
 */
package com.misara.srv.historydataquery.verify;

import java.util.HashSet;
import java.util.Set;

/**
 * 校验请求参数时使用的常量
 *
 */
public final class Constant {

    private static final String STRONE = "like";

    /**
     * Only the lowercase words and and or.
     */
    private static final Set<String> LOGICAL_OPERATOR = new HashSet<>();

    /**
     * Every operator a single filter expression may use, mixing SQL-style forms such as not like
     * and similar to with word forms such as begins_with and numeric_less_than.
     */
    private static final Set<String> COMPARE_OPERATOR = new HashSet<>();

    /**
     * Membership operators; all three are also in the comparison set, so one accepted here is also
     * a valid comparison.
     */
    private static final Set<String> COMPARE_IN_OPERATOR = new HashSet<>();

    /**
     * Column names accepted as text where a numeric property ID is otherwise required. Entries are
     * lowercase, and the verifier lowercases names with Locale.ENGLISH before lookup, so Status
     * matches status.
     */
    private static final Set<String> COLUMN_STR_PROPERTY = new HashSet<>();

    /**
     * Null-test operators; both also appear in the comparison set.
     */
    private static final Set<String> COMPARE_IS_OPERATOR = new HashSet<>();

    private Constant() {

    }

    static {
        // Runs once when the class loads, so the sets are full before any getter can return them.
        LOGICAL_OPERATOR.add("and");
        LOGICAL_OPERATOR.add("or");
        COMPARE_OPERATOR.add(">");
        COMPARE_OPERATOR.add(">=");
        COMPARE_OPERATOR.add("<");
        COMPARE_OPERATOR.add("<=");
        COMPARE_OPERATOR.add("=");
        COMPARE_OPERATOR.add("!=");
        COMPARE_OPERATOR.add("in");
        COMPARE_OPERATOR.add(STRONE);
        COMPARE_OPERATOR.add("not in");
        COMPARE_OPERATOR.add("in_list");
        COMPARE_OPERATOR.add("not like");
        COMPARE_OPERATOR.add("is");
        COMPARE_OPERATOR.add("is not");


        COMPARE_OPERATOR.add("similar to");
        COMPARE_OPERATOR.add("equal");
        COMPARE_OPERATOR.add("less_than");
        COMPARE_OPERATOR.add("greater_than");
        COMPARE_OPERATOR.add("is_missing");
        COMPARE_OPERATOR.add("begins_with");
        COMPARE_OPERATOR.add("ends_with");
        COMPARE_OPERATOR.add("partial");
        COMPARE_OPERATOR.add("exact");
        COMPARE_OPERATOR.add("numeric_equal");
        COMPARE_OPERATOR.add("numeric_greater_than");
        COMPARE_OPERATOR.add("numeric_less_than");


        COMPARE_IN_OPERATOR.add("in");
        COMPARE_IN_OPERATOR.add("not in");
        COMPARE_IN_OPERATOR.add("in_list");


        COMPARE_IS_OPERATOR.add("is");
        COMPARE_IS_OPERATOR.add("is not");
        
        COLUMN_STR_PROPERTY.add("res_ins_id");
        COLUMN_STR_PROPERTY.add("begin_time");
        COLUMN_STR_PROPERTY.add("end_time");
        COLUMN_STR_PROPERTY.add("update_time");
        COLUMN_STR_PROPERTY.add("status");
        COLUMN_STR_PROPERTY.add("__time");
        COLUMN_STR_PROPERTY.add("time_id");
        COLUMN_STR_PROPERTY.add("period");
    }

    public static Set<String> getLogicalOperator() {
        return LOGICAL_OPERATOR;
    }

    public static Set<String> getCompareOperator() {
        return COMPARE_OPERATOR;

    }

    public static Set<String> getCompareInOperator() {
        return COMPARE_IN_OPERATOR;

    }

    public static Set<String> getColumnStrProperty() {
        return COLUMN_STR_PROPERTY;
    }


    public static Set<String> getCompareIsOperator() {
        return COMPARE_IS_OPERATOR;
    }
}
