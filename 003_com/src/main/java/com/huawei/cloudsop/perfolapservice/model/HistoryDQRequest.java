/*
 * Holds a history data query as Jackson binds it: resource type, time range, period, paging,
 * order, columns and filters.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * History data query of one resource type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class HistoryDQRequest {
    @JsonProperty("resSpecType")
    private String resSpecType;

    @JsonProperty("startTime")
    private long startTime;

    @JsonProperty("endTime")
    private long endTime;

    /**
     * The period is a double, so a JSON integer such as 15 reads as 15.0.
     */
    @JsonProperty("period")
    private double period;

    /**
     * Both flags default to false, but they are boxed, so an explicit JSON null still sets them to
     * null.
     */
    @JsonProperty("topN")
    private Boolean topN = false;

    @JsonProperty("isSyncData")
    private Boolean isSyncData = false;

    @JsonProperty("pageSize")
    private int pageSize;

    @JsonProperty("pageToken")
    private String pageToken;

    @JsonProperty("range")
    private DQRange range;

    @JsonProperty("order")
    private DQOrder order;

    @JsonProperty("invProperties")
    private List<String> invProperties;

    /**
     * indicators starts as an empty list, while invProperties starts as null.
     */
    @JsonProperty("indicators")
    private List<String> indicators = new ArrayList<>();

    @JsonProperty("dqFilter")
    private DQFilter dqFilter;

    /**
     * A primitive int, so a missing member reads as 0.
     */
    @JsonProperty("attrType")
    private int attrType;
}
