/*
 * Instance count for one resource type and period; period is a nullable Long, while instanceCount
 * reads 0 when absent.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model TotalInstanceCount of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TotalInstanceCount {
    private String resourceTypeId;

    private Long period;

    private int instanceCount;
}
