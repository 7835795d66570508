package com.misara.cbb.monitorinstance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;
/**
 * Stand-in for the outside data class MonitorInstanceResponse: a plain bean with the members the parts use.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitorInstanceResponse {
    private String sessionID;

    private boolean finished;

    private int errorCode;

    private List<MonitorInstanceSession> sessionInfo;
}
