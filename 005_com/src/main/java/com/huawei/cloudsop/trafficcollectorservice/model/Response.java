/*
 * Carries an int result and a message, with a plain String as the payload.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model Response of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Response {
    private int result;

    private String message;

    /**
     * A String payload, where ResponseStrategy carries a Strategy and ResponseGetStrategy a list
     * of them.
     */
    private String response;
}
