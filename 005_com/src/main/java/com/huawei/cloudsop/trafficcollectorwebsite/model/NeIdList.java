/*
 * Request body of grpcDeviceTest, bound from JSON.
 */
package com.huawei.cloudsop.trafficcollectorwebsite.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;


import lombok.Data;

/**
 * Model NeIdList of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class NeIdList {
    private String emsId;

    private String neId;

    private String resId;

    /**
     * Pins the JSON key to exactly UUID, whatever name Jackson would otherwise derive from this
     * field.
     */
    @JsonProperty("UUID")
    private String uUID;
}
