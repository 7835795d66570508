/*
 * Response of queryMonitoredDevices: a status code with device and template lists.
 */
package com.huawei.cloudsop.trafficcollectorwebsite.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model GrpcDeviceListResp of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GrpcDeviceListResp {
    private int statusCode;

    /**
     * Uses the service package's GrpcDevice type directly, unlike the website GrpcTemplate
     * subclass below.
     */
    private List<com.huawei.cloudsop.trafficcollectorservice.model.GrpcDevice> grpcDeviceList;

    private List<GrpcTemplate> grpcTemplateList;
}
