/*
 * Binds one segment entry: its uuid, a vpnRole string, and a nested Vpn object holding the
 * segment's details.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One segment VPN of a composed VPN.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SegmentVpn {
    @JsonProperty("uuid")
    private String uuid;

    @JsonProperty("vpnRole")
    private String vpnRole;

    /**
     * Null when the JSON omits vpnInfo, so a chain such as getVpnInfo().getAccessPointList() needs
     * a null check first.
     */
    @JsonProperty("vpnInfo")
    private Vpn vpnInfo;

    @JsonProperty("uuid")
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @JsonProperty("vpnRole")
    public String getVpnRole() {
        return vpnRole;
    }

    public void setVpnRole(String vpnRole) {
        this.vpnRole = vpnRole;
    }

    @JsonProperty("vpnInfo")
    public Vpn getVpnInfo() {
        return vpnInfo;
    }

    public void setVpnInfo(Vpn vpnInfo) {
        this.vpnInfo = vpnInfo;
    }
}
