/*
 * Holds the same three id Strings as NeFilter and the id fields of GrpcDevice.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model NeIds of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class NeIds {
    private String emsId;

    private String neId;

    private String resId;
}
