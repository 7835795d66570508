/*
 * Binds the id, name and neID strings of one access point, each null when its key is absent.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Brief view of an access point of a composed VPN.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TpBriefView {
    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /**
     * The key here is neID with a capital ID, unlike neId in Tp, so a payload shaped for one class
     * leaves this field null in the other.
     */
    @JsonProperty("neID")
    private String neID;

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("neID")
    public String getNeID() {
        return neID;
    }

    public void setNeID(String neID) {
        this.neID = neID;
    }
}
