/*
 * Reports a session id, whether the session has finished, an error code and per-session details.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model MonitorInstanceResponse of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitorInstanceResponse {
    /**
     * A String here, while getSessionStatus takes its session id as a long.
     */
    private String sessionID;

    /**
     * finished and errorCode are primitives, defaulting to false and 0 when absent from the JSON.
     */
    private boolean finished;

    private int errorCode;

    private List<com.misara.cbb.monitorinstance.model.MonitorInstanceSession> sessionInfo;
}
