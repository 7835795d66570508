/*
 * Wraps a single int period value.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model PeriodInfo.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class PeriodInfo {
    /**
     * Reads 0 when absent from the JSON.
     */
    private int period;
}
