/*
 * Jackson bean read from the query service's JSON answer; unknown fields are skipped and the
 * result set starts empty, so an answer with no rows yields an empty list.
 */
package com.misara.srv.nbi.historydata.resource.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.misara.cbb.dataquery.history.resp.ResultExt;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the performance OLAP service to a history data query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryDQResponse {
    /**
     * Non-zero makes the delegate throw ServiceException, as its test with 1001 shows; the default
     * 0 lets the rows through.
     */
    private long errorCode;

    private String errorMsg;

    /**
     * Rows the query holds in all; with total 2 and one row returned the delegate marks the data
     * incomplete.
     */
    private long total;

    private String endItr;

    private List<ResultExt> resultSet = new ArrayList<>();

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getEndItr() {
        return endItr;
    }

    public void setEndItr(String endItr) {
        this.endItr = endItr;
    }

    public List<ResultExt> getResultSet() {
        return resultSet;
    }

    public void setResultSet(List<ResultExt> resultSet) {
        this.resultSet = resultSet;
    }
}
