/*
 * Holds a single address String read from JSON.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model EmsDetails.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmsDetails {
    /**
     * Null when absent from the JSON.
     */
    private String ip;
}
