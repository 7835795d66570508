package com.misara.cbb.monitorinstance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;
/**
 * Stand-in for the outside data class MonitorInstanceRequest: a plain bean with the members the parts use.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitorInstanceRequest {
    private List<MonitorInstance> resInfoList;

    private int ponInstance;

    private boolean resEmpty;
}
