/*
 * Holds a threshold query result: a total record count, an end row, an endItr string, a
 * lastSyncTime long and a list of ResourceThreshold entries. Jackson binds the fields by name and
 * skips unknown keys.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class PerfThresholdResp {
    @JsonProperty("totalRecords")
    private Integer totalRecords;

    @JsonProperty("endRow")
    private Integer endRow;

    @JsonProperty("endItr")
    private String endItr;

    /**
     * A Long with no unit given in this class; null when the key is absent.
     */
    @JsonProperty("lastSyncTime")
    private Long lastSyncTime;

    /**
     * May be null or empty independently of totalRecords; nothing here makes the list size agree
     * with the counts.
     */
    @JsonProperty("thresholdData")
    private List<ResourceThreshold> thresholdData;

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }

    public Integer getEndRow() {
        return endRow;
    }

    public void setEndRow(Integer endRow) {
        this.endRow = endRow;
    }

    public String getEndItr() {
        return endItr;
    }

    public void setEndItr(String endItr) {
        this.endItr = endItr;
    }

    public Long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(Long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ResourceThreshold> getThresholdData() {
        return thresholdData;
    }

    public void setThresholdData(List<ResourceThreshold> thresholdData) {
        this.thresholdData = thresholdData;
    }
}
