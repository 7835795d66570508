/*
 * Jackson-bound holder for a service's name, version and status strings; unknown JSON properties
 * are skipped rather than rejected.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model ServiceInfo.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceInfo {
    private String serviceName;

    private String serviceVersion;

    private String serviceStatus;
}
