package com.huawei.cloudsop.trafficcollectorwebsite.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model ResponseInfo of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseInfo {
    private int errorCode;

    /**
     * The message field is errorMessage here, where ErrorInfo uses errorMsg.
     */
    private String errorMessage;
}
