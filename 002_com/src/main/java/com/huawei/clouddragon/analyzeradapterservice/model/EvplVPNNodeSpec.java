/*
 * Holds the EVPL spec of a VPN node as the list of VPNNodeInstanceName entries it binds, read by
 * Jackson with unknown keys skipped.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * EVPL spec of a VPN node.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EvplVPNNodeSpec {
    /**
     * Starts empty, so a spec without the key binds nothing; setBindingVPNNodeInstanceNames stores
     * the given list itself.
     */
    @JsonProperty("bindingVPNNodeInstanceNames")
    private List<VPNNodeInstanceName> bindingVPNNodeInstanceNames = new ArrayList<>();

    @JsonProperty("bindingVPNNodeInstanceNames")
    public List<VPNNodeInstanceName> getBindingVPNNodeInstanceNames() {
        return bindingVPNNodeInstanceNames;
    }

    public void setBindingVPNNodeInstanceNames(List<VPNNodeInstanceName> bindingVPNNodeInstanceNames) {
        this.bindingVPNNodeInstanceNames = bindingVPNNodeInstanceNames;
    }
}
