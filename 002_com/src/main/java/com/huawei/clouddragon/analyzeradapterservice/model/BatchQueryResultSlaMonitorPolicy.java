/*
 * Holds one page of SLA monitor policies as Jackson reads it from JSON: a total count and the
 * policy list, with unknown keys skipped.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of SLA monitor policies.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BatchQueryResultSlaMonitorPolicy {
    /**
     * Left null when the key is absent, and it is kept as sent without being compared to
     * data.size().
     */
    @JsonProperty("totalNum")
    private Integer totalNum;

    /**
     * Starts as an empty list, so a reply without a data key gives an empty list rather than null.
     */
    @JsonProperty("data")
    private List<SlaMonitorPolicy> data = new ArrayList<>();

    @JsonProperty("totalNum")
    public Integer getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    @JsonProperty("data")
    public List<SlaMonitorPolicy> getData() {
        return data;
    }

    public void setData(List<SlaMonitorPolicy> data) {
        this.data = data;
    }
}
