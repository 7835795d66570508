/*
 * Carries a long error code with its message.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model ResponseInfo of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseInfo {
    /**
     * A long, matching errorCode in PerfInventoryFilterResp.
     */
    private long errorCode;

    private String errorMessage;
}
