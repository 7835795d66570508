/*
 * Models a routing constraint of a composed VPN path as an id plus a sequence of hops, each a
 * DJPathConnectionNode. Jackson fills it and skips unknown keys.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * Routing constraint of a composed VPN path.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DJPathRoutingConstraintPolicy {
    @JsonProperty("id")
    private String id;

    /**
     * Starts empty, so a policy without pathSequence has zero hops; hop order follows the JSON
     * array.
     */
    @JsonProperty("pathSequence")
    private List<DJPathConnectionNode> pathSequence = new ArrayList<>();

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("pathSequence")
    public List<DJPathConnectionNode> getPathSequence() {
        return pathSequence;
    }

    public void setPathSequence(List<DJPathConnectionNode> pathSequence) {
        this.pathSequence = pathSequence;
    }
}
