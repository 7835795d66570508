/*
 * Carries the list of monitor instances to act on, plus flags controlling the operation.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model MonitorInstanceRequest.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitorInstanceRequest {
    /**
     * isForcibleDeletionType and ponInstance are int codes that read 0 when absent from the JSON.
     */
    private int isForcibleDeletionType;

    private int ponInstance;

    /**
     * A primitive boolean, so it defaults to false when absent.
     */
    private boolean resEmpty;

    private List<com.misara.cbb.monitorinstance.model.MonitorInstance> resInfoList;
}
