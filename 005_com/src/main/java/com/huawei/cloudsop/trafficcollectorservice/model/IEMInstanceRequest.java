package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model IEMInstanceRequest of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class IEMInstanceRequest {
    private int oprtype;
}
