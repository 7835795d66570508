package com.misara.cbb.perfinventory.model.sql;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.Data;

/**
 * Stand-in for the outside class Filter: conditions joined by a criteria expression over their
 * ids (such as "1 AND (2 OR 3)"), turned into the text of an SQL condition on property columns.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Filter {
    private static final Pattern TOKEN = Pattern.compile("[A-Za-z0-9_]+");

    private String criteria;

    private List<Condition> conditionList = new ArrayList<>();

    private List<Condition> dependentList = new ArrayList<>();

    /** The criteria with each condition id replaced by its SQL condition; AND of all when no criteria. */
    public String prepareCriteriaSQL() {
        if (conditionList == null || conditionList.isEmpty()) {
            return "";
        }
        if (criteria == null || criteria.trim().isEmpty()) {
            return conditionList.stream().map(Filter::toSql).collect(Collectors.joining(" AND "));
        }
        Matcher matcher = TOKEN.matcher(criteria);
        StringBuffer sql = new StringBuffer();
        while (matcher.find()) {
            Condition condition = find(matcher.group());
            matcher.appendReplacement(sql, Matcher.quoteReplacement(condition == null ? matcher.group() : toSql(condition)));
        }
        matcher.appendTail(sql);
        return sql.toString();
    }

    /** Adds the dependent conditions to the given SQL condition. */
    public String prepareDependentSql(String sql) {
        String dependent = dependentList.stream().map(Filter::toSql).collect(Collectors.joining(" AND "));
        if (sql == null || sql.isEmpty()) {
            return dependent;
        }
        return dependent.isEmpty() ? sql : "(" + sql + ") AND " + dependent;
    }

    private Condition find(String id) {
        for (Condition condition : conditionList) {
            if (id.equals(condition.getId())) {
                return condition;
            }
        }
        return null;
    }

    private static String toSql(Condition condition) {
        String column = "p" + condition.getPropertyId();
        String operator = condition.getOperator() == null ? "=" : condition.getOperator();
        if (condition.getValue() == null && condition.getLstValues() != null) {
            return column + " IN (" + condition.getLstValues().stream().map(Filter::quote)
                .collect(Collectors.joining(",")) + ")";
        }
        return column + " " + operator + " " + quote(condition.getValue());
    }

    private static String quote(String value) {
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }
}
