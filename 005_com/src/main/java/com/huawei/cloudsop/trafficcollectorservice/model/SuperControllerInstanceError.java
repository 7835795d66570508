/*
 * One failed entry of a session, pairing the resource and NE identifiers with the failure reason
 * text; each stays null when absent.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model SuperControllerInstanceError of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class SuperControllerInstanceError {
    private String resUUID;

    private String neUUID;

    private String errReason;
}
