/*
 * Request body holding two lists, resource entries and device entries; either list is null when
 * absent from the JSON.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model TestRequest of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TestRequest {
    private List<ResourceList> resourcelist;

    private List<DeviceInfo> deviceInfoList;
}
