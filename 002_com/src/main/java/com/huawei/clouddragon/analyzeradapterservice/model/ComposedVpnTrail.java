/*
 * Describes a trail of a composed VPN for Jackson as an id, a starting termination point and the
 * trail nodes in the order the JSON array gives them. Unknown keys are dropped on read.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * A trail of a composed VPN: its start point and its nodes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComposedVpnTrail {
    @JsonProperty("id")
    private String id;

    /**
     * This has no default object, so startTp is null whenever the key is absent, while
     * trailNodeList starts as an empty list.
     */
    @JsonProperty("startTp")
    private Tp startTp;

    @JsonProperty("trailNodeList")
    private List<TrailNode> trailNodeList = new ArrayList<>();

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("startTp")
    public Tp getStartTp() {
        return startTp;
    }

    public void setStartTp(Tp startTp) {
        this.startTp = startTp;
    }

    @JsonProperty("trailNodeList")
    public List<TrailNode> getTrailNodeList() {
        return trailNodeList;
    }

    public void setTrailNodeList(List<TrailNode> trailNodeList) {
        this.trailNodeList = trailNodeList;
    }
}
