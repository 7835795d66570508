/*
 * Returns the result of a strategy query together with the matching strategies.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model ResponseGetStrategy of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseGetStrategy {
    private int result;

    private String message;

    /**
     * Null when the JSON omits it, since the field has no initial value.
     */
    private List<Strategy> response;
}
