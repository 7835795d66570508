/*
 * Per-spec instance tally with total, monitored, non-monitored and misaRa counts; the counts are
 * primitive ints that read 0 when missing, while resSpecID may be null.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model UTrafficInstance of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class UTrafficInstance {
    private Integer resSpecID;

    private int totalInstanceCount;

    private int monitoredInstanceCount;

    private int nonMonitoredInstanceCount;

    private int misaRaInstanceCount;
}
