/*
 * Holds a return code and message with per-instance counts for one resource type.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model InstanceCountResp of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstanceCountResp {
    /**
     * retCode is a String, unlike the numeric errorCode fields in other response models.
     */
    private String retCode;

    private String retMessage;

    private String resourceTypeId;

    private List<TotalInstanceCount> totalInsCounts;
}
