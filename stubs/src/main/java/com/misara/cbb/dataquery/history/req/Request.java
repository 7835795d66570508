package com.misara.cbb.dataquery.history.req;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the shared library's history data query: resource type, period, time span or
 * intervals, the properties and indicators asked for, a filter, an order, a row range and an
 * iterator of a paged query.
 */
@Data
public class Request {
    private String type;

    private int period;

    private long startTime;

    private long endTime;

    private List<TimeInterval> timeIntervals;

    private List<String> properties;

    private List<String> indicators;

    private Filter filter;

    private Order order;

    private Range range;

    private boolean newModel;

    private String startItr;
}
