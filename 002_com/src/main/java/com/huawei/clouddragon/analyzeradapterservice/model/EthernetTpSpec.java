/*
 * Keeps the VLAN settings of an Ethernet termination point as three strings: the QinQ C-VLAN list,
 * the QinQ S-VLAN list and the dot1q list. Jackson reads them with unknown keys ignored.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Ethernet spec of a termination point.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EthernetTpSpec {
    /**
     * Each list is one string, not a collection; its contents are kept exactly as sent and nothing
     * here splits or checks them, so callers parse the format themselves.
     */
    @JsonProperty("qinqCvlanList")
    private String qinqCvlanList;

    @JsonProperty("qinqSvlanList")
    private String qinqSvlanList;

    @JsonProperty("dot1qVlanList")
    private String dot1qVlanList;

    @JsonProperty("qinqCvlanList")
    public String getQinqCvlanList() {
        return qinqCvlanList;
    }

    public void setQinqCvlanList(String qinqCvlanList) {
        this.qinqCvlanList = qinqCvlanList;
    }

    @JsonProperty("qinqSvlanList")
    public String getQinqSvlanList() {
        return qinqSvlanList;
    }

    public void setQinqSvlanList(String qinqSvlanList) {
        this.qinqSvlanList = qinqSvlanList;
    }

    @JsonProperty("dot1qVlanList")
    public String getDot1qVlanList() {
        return dot1qVlanList;
    }

    public void setDot1qVlanList(String dot1qVlanList) {
        this.dot1qVlanList = dot1qVlanList;
    }
}
