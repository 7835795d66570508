package com.misara.cbb.dataquery.history.req;

import java.util.List;

import lombok.Data;

// Stand-in for the shared library class com.misara.cbb.dataquery.history.req.HistoryDefineQueryReq: a user-defined query whose indicators carry
// their aggregation, grouped by the given columns, with the last values of other columns and a
// having clause.
@Data
public class HistoryDefineQueryReq {
    private String type;

    private Integer period;

    private long startTime;

    private long endTime;

    private List<String> properties;

    private List<Indicator> indicators;

    private Filter filter;

    private Order order;

    private Range range;

    private String startItr;

    private List<String> groupBys;

    private List<String> lastColumns;

    private String having;
}
