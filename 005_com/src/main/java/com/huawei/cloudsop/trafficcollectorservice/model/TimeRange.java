package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model TimeRange of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeRange {
    /**
     * Both times are plain strings; nothing here checks their format or that start precedes end.
     */
    private String startTime;

    private String endTime;
}
