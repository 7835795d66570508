/*
 * Jackson bean carrying one history query: resource type, a time window with a sampling period,
 * paging, three output switches, the sort order, the inventory properties and indicators to
 * return, and a filter. The delegate fills it and hands it to the history data service as JSON,
 * which the delegate's test reads back into this type to check what was sent.
 */
package com.misara.srv.nbi.historydata.resource.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * History data query sent to the performance OLAP service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryDQRequest {
    /**
     * For EMS requests the delegate puts the mapped model type here, e.g. resSpec 9001 mapped to
     * 1010 in its test.
     */
    private String resSpecType;

    /**
     * Milliseconds: the delegate's default window gives endTime minus startTime of 3600 × 1000 =
     * 3,600,000, one hour.
     */
    private long startTime;

    private long endTime;

    /**
     * In seconds as a double; the delegate's default is 900.0, a quarter of an hour.
     */
    private double period;

    /**
     * The delegate caps this at 1000; a request of 20000 arrives here as 1000.
     */
    private int pageSize;

    private String pageToken;

    private boolean includeEmptyRows;

    private boolean hideTotals;

    private boolean hideValueRanges;

    private DQOrder order;

    /**
     * Starts null, unlike indicators; without inventory columns the delegate sends 1001 and 1002.
     */
    private List<String> invProperties;

    private List<String> indicators = new ArrayList<>();

    private DQFilter dqFilter;

    public String getResSpecType() {
        return resSpecType;
    }

    public void setResSpecType(String resSpecType) {
        this.resSpecType = resSpecType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public double getPeriod() {
        return period;
    }

    public void setPeriod(double period) {
        this.period = period;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public boolean getIncludeEmptyRows() {
        return includeEmptyRows;
    }

    public void setIncludeEmptyRows(boolean includeEmptyRows) {
        this.includeEmptyRows = includeEmptyRows;
    }

    public boolean getHideTotals() {
        return hideTotals;
    }

    public void setHideTotals(boolean hideTotals) {
        this.hideTotals = hideTotals;
    }

    public boolean getHideValueRanges() {
        return hideValueRanges;
    }

    public void setHideValueRanges(boolean hideValueRanges) {
        this.hideValueRanges = hideValueRanges;
    }

    public DQOrder getOrder() {
        return order;
    }

    public void setOrder(DQOrder order) {
        this.order = order;
    }

    public List<String> getInvProperties() {
        return invProperties;
    }

    public void setInvProperties(List<String> invProperties) {
        this.invProperties = invProperties;
    }

    public List<String> getIndicators() {
        return indicators;
    }

    public void setIndicators(List<String> indicators) {
        this.indicators = indicators;
    }

    public DQFilter getDqFilter() {
        return dqFilter;
    }

    public void setDqFilter(DQFilter dqFilter) {
        this.dqFilter = dqFilter;
    }
}
