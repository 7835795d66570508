package com.misara.mbbcbb.qryalarm.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lombok.Data;

/*
 * Stand-in for the outside current-alarm query parameter: a list of filter elements (field,
 * operator, values) joined by one expression.
 */
@Data
public class AlarmQueryParamEx {
    private AlarmQueryParamEx.Expression expression = Expression.and;

    private List<QFilterElement> filters = new ArrayList<>();

    public void addQFilterElement(String name, String operator, String[] values) {
        addQFilterElement(name, operator, Arrays.asList(values));
    }

    public void addQFilterElement(String name, String operator, List<String> values) {
        filters.add(new QFilterElement(name, operator, new ArrayList<>(values)));
    }

    public enum Expression {
        and;
    }

    /**
     * One filter of the query.
     */
    @Data
    @lombok.AllArgsConstructor
    @lombok.NoArgsConstructor
    public static class QFilterElement {
        private String name;
        private String operator;
        private List<String> values;
    }
}
