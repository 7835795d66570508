/*
 * Jackson binds totalNum and composedVpnBriefs through the annotated fields and getters and skips
 * any other JSON field.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of composed VPN brief views.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BatchComposedVPNBriefView {
    /**
     * Because this is a boxed Integer, it stays null when the JSON has no totalNum.
     */
    @JsonProperty("totalNum")
    private Integer totalNum;

    /**
     * Starts as an empty list, so the getter returns non-null until the setter stores null. The
     * setter keeps the list it is given, not a copy.
     */
    @JsonProperty("composedVpnBriefs")
    private List<ComposedVPNBriefView> composedVpnBriefs = new ArrayList<>();

    @JsonProperty("totalNum")
    public Integer getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    @JsonProperty("composedVpnBriefs")
    public List<ComposedVPNBriefView> getComposedVpnBriefs() {
        return composedVpnBriefs;
    }

    public void setComposedVpnBriefs(List<ComposedVPNBriefView> composedVpnBriefs) {
        this.composedVpnBriefs = composedVpnBriefs;
    }
}
