package com.huawei.cloudsop.trafficcollectorwebsite.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model TestResponse of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TestResponse {
    /**
     * Carries only a code; as an int, it reads 0 when the key is absent.
     */
    private int errorCode;
}
