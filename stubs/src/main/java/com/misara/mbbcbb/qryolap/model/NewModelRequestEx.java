package com.misara.mbbcbb.qryolap.model;

import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;
import com.huawei.utraffic.mbbcbb.qryolap.model.Range;
import java.util.ArrayList;
import java.util.List;
import lombok.Data;

/*
 * Stand-in for the outside OLAP query request of the new data model: table type, time window,
 * indicators, row range, having clauses and an inventory filter, built up fluently.
 */
@Data
public class NewModelRequestEx {
    private long endTime;
    private Filter filter;
    private List<String> groupBy;
    private List<String> indicators = new ArrayList<>();
    /** The having conditions joined with " and ", as the history service reads them. */
    private String having;
    private Range range;
    private String filterOperator;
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

    public NewModelRequestEx setInvFilter(ConditionEx invFilter) {
        this.invFilter = invFilter;
        return this;
    }
}
