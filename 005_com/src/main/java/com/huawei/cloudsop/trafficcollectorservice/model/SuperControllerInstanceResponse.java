/*
 * Session reply for the InvIdmappingResource routes: session id, finished flag, error code,
 * success and failure counts, an id map and per-resource errors.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Model SuperControllerInstanceResponse of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class SuperControllerInstanceResponse {
    private String sessionID;

    private boolean finished;

    private int errorCode;

    private int successCount;

    private int failureCount;

    private Map<String,String> idMap;

    /**
     * Starts as an empty list, so an object built without setting it, or JSON lacking it, yields
     * [] rather than null; a setter call can still replace it with null.
     */
    private List<SuperControllerInstanceError> sessionInfo = new ArrayList<>();
}
