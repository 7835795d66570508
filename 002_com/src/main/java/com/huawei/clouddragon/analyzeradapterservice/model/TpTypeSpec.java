/*
 * Holds two optional nested specs, ethernetTpSpec and ipTpSpec. Nothing enforces that exactly one
 * is set, so after binding either, both or neither may be non-null, and readers must check each
 * one.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Type spec of a termination point.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TpTypeSpec {
    @JsonProperty("ethernetTpSpec")
    private EthernetTpSpec ethernetTpSpec;

    @JsonProperty("ipTpSpec")
    private IpTpSpec ipTpSpec;

    @JsonProperty("ethernetTpSpec")
    public EthernetTpSpec getEthernetTpSpec() {
        return ethernetTpSpec;
    }

    public void setEthernetTpSpec(EthernetTpSpec ethernetTpSpec) {
        this.ethernetTpSpec = ethernetTpSpec;
    }

    @JsonProperty("ipTpSpec")
    public IpTpSpec getIpTpSpec() {
        return ipTpSpec;
    }

    public void setIpTpSpec(IpTpSpec ipTpSpec) {
        this.ipTpSpec = ipTpSpec;
    }
}
