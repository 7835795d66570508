/*
 * Binds a node's id, name and vpnNodeType strings together with an optional nested
 * EvplVPNNodeSpec, ignoring unknown keys.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A node of a VPN.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VpnNode {
    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /**
     * A free string, not an enum, so unexpected values bind without error and readers must handle
     * them.
     */
    @JsonProperty("vpnNodeType")
    private String vpnNodeType;

    /**
     * The key evplVPNNodeSpec must match this casing exactly. When it is absent or spelled
     * otherwise, the field is null and needs a null check before use.
     */
    @JsonProperty("evplVPNNodeSpec")
    private EvplVPNNodeSpec evplVPNNodeSpec;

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

    @JsonProperty("vpnNodeType")
    public String getVpnNodeType() {
        return vpnNodeType;
    }

    public void setVpnNodeType(String vpnNodeType) {
        this.vpnNodeType = vpnNodeType;
    }

    @JsonProperty("evplVPNNodeSpec")
    public EvplVPNNodeSpec getEvplVPNNodeSpec() {
        return evplVPNNodeSpec;
    }

    public void setEvplVPNNodeSpec(EvplVPNNodeSpec evplVPNNodeSpec) {
        this.evplVPNNodeSpec = evplVPNNodeSpec;
    }
}
