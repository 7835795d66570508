/*
 * Binds a vpnUUid string with a primary tp and a backupTp, both full Tp records. Key matching is
 * case-sensitive, so a "vpnUuid" key is skipped as unknown.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One node of a trail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrailNode {
    @JsonProperty("vpnUUid")
    private String vpnUUid;

    @JsonProperty("tp")
    private Tp tp;

    /**
     * Null when absent, so a node may carry tp alone.
     */
    @JsonProperty("backupTp")
    private Tp backupTp;

    @JsonProperty("vpnUUid")
    public String getVpnUUid() {
        return vpnUUid;
    }

    public void setVpnUUid(String vpnUUid) {
        this.vpnUUid = vpnUUid;
    }

    @JsonProperty("tp")
    public Tp getTp() {
        return tp;
    }

    public void setTp(Tp tp) {
        this.tp = tp;
    }

    @JsonProperty("backupTp")
    public Tp getBackupTp() {
        return backupTp;
    }

    public void setBackupTp(Tp backupTp) {
        this.backupTp = backupTp;
    }
}
