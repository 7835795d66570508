package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model RTPResponse of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class RTPResponse {
    /**
     * One code for the whole batch; 0 when absent.
     */
    private int errorCode;
}
