/*
 * Asks for real-time data on one resource at a given period for a set of indicators.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model RTPRequest of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class RTPRequest {
    private String resId;

    private String type;

    private int period;

    /**
     * Null when the JSON omits it, since the field has no initial value.
     */
    private List<String> indicators;
}
