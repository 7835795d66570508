package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model ThresholdInfo of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThresholdInfo {
    /**
     * operator defaults to 0 when absent; value is kept as text.
     */
    private int operator;

    private String value;
}
