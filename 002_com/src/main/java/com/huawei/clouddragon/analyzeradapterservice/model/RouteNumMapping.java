/*
 * Pairs a leased line id with its num value, both kept as strings and bound from JSON with unknown
 * keys skipped.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Route number of one leased line.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RouteNumMapping {
    @JsonProperty("leasedlineId")
    private String leasedlineId;

    /**
     * Stored as a string, not a number, so a reader that needs arithmetic or numeric ordering must
     * parse it first; compared as text, "10" sorts before "9".
     */
    @JsonProperty("num")
    private String num;

    @JsonProperty("leasedlineId")
    public String getLeasedlineId() {
        return leasedlineId;
    }

    public void setLeasedlineId(String leasedlineId) {
        this.leasedlineId = leasedlineId;
    }

    @JsonProperty("num")
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
