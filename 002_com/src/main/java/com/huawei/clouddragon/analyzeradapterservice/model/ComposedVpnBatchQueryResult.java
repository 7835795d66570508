/*
 * Carries one page of composed VPNs read by Jackson: a count under totalNum and the full
 * ComposedVpn objects under data, with unknown keys ignored.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of composed VPNs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComposedVpnBatchQueryResult {
    @JsonProperty("totalNum")
    private Integer totalNum;

    /**
     * Defaults to an empty list, so a page without data has size 0 instead of null; totalNum is
     * kept as sent and may be null.
     */
    @JsonProperty("data")
    private List<ComposedVpn> data = new ArrayList<>();

    @JsonProperty("totalNum")
    public Integer getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    @JsonProperty("data")
    public List<ComposedVpn> getData() {
        return data;
    }

    public void setData(List<ComposedVpn> data) {
        this.data = data;
    }
}
