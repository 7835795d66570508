package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model AgentsList of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentsList {
    /**
     * Null, not empty, when the JSON lacks agentsList.
     */
    private List<AgentObject> agentsList;
}
