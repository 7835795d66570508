/*
 * Returns devices as generic inventory records.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model QueryGrpcDeviceResponse of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryGrpcDeviceResponse {
    /**
     * Reuses PerformanceInventory, so each device is a uniqueid plus property triples rather than
     * a GrpcDevice.
     */
    private List<PerformanceInventory> devicelist;
}
