/*
 * Groups the samples of one resource and period, each sample an RTPData.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Real-time samples of one resource and period.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class RTPDataResponse {
    @JsonProperty("resId")
    private String resId;

    /**
     * The period is a plain int here, unlike the enum of the historical query.
     */
    @JsonProperty("period")
    private int period;

    /**
     * Empty rather than null when no samples are given.
     */
    @JsonProperty("datas")
    private List<RTPData> datas = new ArrayList<>();
}
