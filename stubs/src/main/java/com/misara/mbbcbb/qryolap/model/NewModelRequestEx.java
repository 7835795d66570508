package com.misara.mbbcbb.qryolap.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.huawei.utraffic.mbbcbb.qryolap.model.Condition;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;
import com.huawei.utraffic.mbbcbb.qryolap.model.Range;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import lombok.Data;

/*
 * Stand-in for the outside OLAP query request of the new data model: table type, time window,
 * indicators, row range, having clauses and an inventory filter, built up fluently. The inventory
 * filter is sent as the history service reads it, inside filter (see getFilter).
 */
@Data
public class NewModelRequestEx {
    private long endTime;
    private Filter filter;
    private List<String> groupBy;
    private List<String> indicators = new ArrayList<>();
    /** The having conditions joined with " and ", as the history service reads them. */
    private String having;
    /** The values of the having conditions, which the having names as #{havingValues[index]}. */
    private List<Object> havingValues = new ArrayList<>();
    private Range range;
    @JsonIgnore
    private String filterOperator;
    @JsonIgnore
    private ConditionEx invFilter;
    private Object order;
    private List<String> properties;
    private long startTime;
    private List<Stat> stat;
    private String type;
    public NewModelRequestEx addHaving(String criteria) {
        having = having == null || having.isEmpty() ? criteria : having + " and " + criteria;
        return this;
    }

    public NewModelRequestEx addIndicators(List<String> names) {
        indicators.addAll(names);
        return this;
    }

    public NewModelRequestEx addRange(int start, int end) {
        range = new Range();
        range.setStart(start);
        range.setEnd(end);
        return this;
    }

    /**
     * The filter; once setInvFilter is given a condition, its expressions as filter.invFilter, each with
     * an id, its column as the name, its operator and value, and the ids joined by the filter operator
     * as the criteria (e.g. "cond0_ and cond1_"). No id is part of another, as the history service
     * replaces each id in the criteria by its expression.
     */
    public Filter getFilter() {
        if (invFilter == null) {
            return filter;
        }
        Condition condition = new Condition();
        condition.setCondList(new ArrayList<>());
        for (ConditionEx.Expression source : invFilter.getExpressions()) {
            Expression expression = new Expression();
            expression.setId("cond" + condition.getCondList().size() + '_');
            expression.setName(source.getColumn());
            expression.setOperator(source.getOperator());
            expression.setValue(source.getValue());
            condition.getCondList().add(expression);
        }
        condition.setCriteria(condition.getCondList().stream().map(Expression::getId)
            .collect(Collectors.joining(' ' + filterOperator + ' ')));
        Filter invFilterOnly = new Filter();
        invFilterOnly.setInvFilter(condition);
        invFilterOnly.setOperator(filterOperator);
        return invFilterOnly;
    }

    public NewModelRequestEx setInvFilter(ConditionEx invFilter) {
        this.invFilter = invFilter;
        return this;
    }
}
