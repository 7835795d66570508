package com.misara.cbb.dataquery.history.req;

import java.util.List;

import lombok.Data;

// Stand-in for the shared library class com.misara.cbb.dataquery.history.req.AnalyzeRequest: an analysis query whose indicators carry their
// aggregation, grouped by the given columns, with the last values of other columns and the
// objects selected.
@Data
public class AnalyzeRequest {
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

    private List<String> selectObjs;
}
