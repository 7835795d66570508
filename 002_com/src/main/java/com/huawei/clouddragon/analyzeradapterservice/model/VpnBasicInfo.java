/*
 * Holds adminStatus, topology, serviceType, serviceDetailType and technology strings plus an
 * additionalInfo list of NVString entries, all bound from JSON with unknown keys skipped.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * Basic VPN data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VpnBasicInfo {
    /**
     * These first four keys match VPNBasicInfoDTO, so one JSON object binds to either class.
     * Binding it here also picks up technology and additionalInfo.
     */
    @JsonProperty("adminStatus")
    private String adminStatus;

    @JsonProperty("topology")
    private String topology;

    @JsonProperty("serviceType")
    private String serviceType;

    @JsonProperty("serviceDetailType")
    private String serviceDetailType;

    /**
     * A plain string with no enforced value set, so any technology text is accepted, or null when
     * the key is missing.
     */
    @JsonProperty("technology")
    private String technology;

    /**
     * Starts empty, so an absent key gives a zero-length loop. getAdditionalInfo() returns this
     * same list rather than a copy, and setAdditionalInfo(null) leaves it null.
     */
    @JsonProperty("additionalInfo")
    private List<NVString> additionalInfo = new ArrayList<>();

    @JsonProperty("adminStatus")
    public String getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
    }

    @JsonProperty("topology")
    public String getTopology() {
        return topology;
    }

    public void setTopology(String topology) {
        this.topology = topology;
    }

    @JsonProperty("serviceType")
    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    @JsonProperty("serviceDetailType")
    public String getServiceDetailType() {
        return serviceDetailType;
    }

    public void setServiceDetailType(String serviceDetailType) {
        this.serviceDetailType = serviceDetailType;
    }

    @JsonProperty("technology")
    public String getTechnology() {
        return technology;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    @JsonProperty("additionalInfo")
    public List<NVString> getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(List<NVString> additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
