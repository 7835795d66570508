/*
 * Returns the result of a create or modify call with the affected strategy.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model ResponseStrategy of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseStrategy {
    private int result;

    private String message;

    /**
     * Holds one Strategy, unlike the list in ResponseGetStrategy.
     */
    private Strategy response;
}
