/*
 * Holds one agent entry read from JSON; unknown properties are ignored and Lombok generates
 * accessors, equals, hashCode and toString.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

import lombok.Data;

/**
 * Model AgentObject of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentObject {
    private String ip;

    private String agentMgrIp;

    private String status;

    /**
     * Left null when the JSON omits it, since the field has no initial value.
     */
    private Map<String,String> extendData;
}
