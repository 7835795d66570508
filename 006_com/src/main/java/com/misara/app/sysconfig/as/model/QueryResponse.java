/*
 * Holds a query reply: a resource type, batch and total counts, a list of column names and a list
 * of value lists. Defaults are an empty string, zeros and empty lists, and unknown JSON properties
 * are skipped.
 */
package com.misara.app.sysconfig.as.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * QueryResponse
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryResponse {
    private String resType = "";

    /**
     * batchCount and totalCount are set separately, and nothing ties them to each other or to
     * dataList.
     */
    private int batchCount;

    private int totalCount;

    private List<String> columnList = new ArrayList<>();

    /**
     * Nothing here checks the inner list lengths against columnList.
     */
    private List<List<Object>> dataList = new ArrayList<>();

    public String getResType() {
        return this.resType;
    }

    public int getBatchCount() {
        return this.batchCount;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public List<String> getColumnList() {
        return this.columnList;
    }

    public List<List<Object>> getDataList() {
        return this.dataList;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setBatchCount(int batchCount) {
        this.batchCount = batchCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setColumnList(List<String> columnList) {
        this.columnList = columnList;
    }

    public void setDataList(List<List<Object>> dataList) {
        this.dataList = dataList;
    }
}
