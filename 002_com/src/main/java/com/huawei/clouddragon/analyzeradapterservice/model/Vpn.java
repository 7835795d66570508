/*
 * Binds one VPN's id, name and description together with a localIdList of NVString entries, a
 * nested VpnBasicInfo, and an accessPointList of Tp records. Unknown keys are skipped. The strings
 * and vpnBasicInfo stay null when absent, while both lists start empty.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * Details of a segment VPN.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Vpn {
    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    /**
     * Defaults to empty, so a payload without localIdList iterates zero times; a JSON null still
     * replaces it with null.
     */
    @JsonProperty("localIdList")
    private List<NVString> localIdList = new ArrayList<>();

    /**
     * Null when missing, so getVpnBasicInfo().getServiceType() requires a null check.
     */
    @JsonProperty("vpnBasicInfo")
    private VpnBasicInfo vpnBasicInfo;

    /**
     * Each entry is a full Tp, with more fields than TpBriefView. The getter returns the live
     * list, so additions change this Vpn directly.
     */
    @JsonProperty("accessPointList")
    private List<Tp> accessPointList = new ArrayList<>();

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

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("localIdList")
    public List<NVString> getLocalIdList() {
        return localIdList;
    }

    public void setLocalIdList(List<NVString> localIdList) {
        this.localIdList = localIdList;
    }

    @JsonProperty("vpnBasicInfo")
    public VpnBasicInfo getVpnBasicInfo() {
        return vpnBasicInfo;
    }

    public void setVpnBasicInfo(VpnBasicInfo vpnBasicInfo) {
        this.vpnBasicInfo = vpnBasicInfo;
    }

    @JsonProperty("accessPointList")
    public List<Tp> getAccessPointList() {
        return accessPointList;
    }

    public void setAccessPointList(List<Tp> accessPointList) {
        this.accessPointList = accessPointList;
    }
}
