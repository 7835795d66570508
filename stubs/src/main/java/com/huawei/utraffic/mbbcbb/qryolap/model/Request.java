package com.huawei.utraffic.mbbcbb.qryolap.model;

import java.util.List;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: the common fields of an OLAP data query.
 */

@Data
public abstract class Request {
    private String type;

    private Integer period;

    private long startTime;

    private long endTime;

    private List<String> properties;

    private List<String> indicators;

    private Filter filter;

    private Range range;
}
