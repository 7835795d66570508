package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model BackupBeginNotifyRequest of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class BackupBeginNotifyRequest {
    /**
     * Stays null when the JSON has no taskId; unknown fields are ignored.
     */
    private String taskId;
}
