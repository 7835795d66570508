/*
 * Holds one indicator id with its threshold entries.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model IndicatorInfo of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class IndicatorInfo {
    /**
     * A boxed Integer, so an absent value stays null rather than becoming 0.
     */
    private Integer indicatorID;

    private List<ThresholdInfo> thresholdInfo;
}
