/*
 * Holds four strings, adminStatus, topology, serviceType and serviceDetailType, bound from JSON
 * with unknown keys skipped. These match the first four fields of VpnBasicInfo, but the two
 * classes share no type, so converting between them needs field-by-field copies.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Basic VPN data as the controller reports it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VPNBasicInfoDTO {
    @JsonProperty("adminStatus")
    private String adminStatus;

    @JsonProperty("topology")
    private String topology;

    /**
     * Here serviceType is a plain string, unlike the enum in ServiceTemplate, so any value binds
     * without a check, and a reader comparing it to OPTICAL or IP must match the text itself.
     */
    @JsonProperty("serviceType")
    private String serviceType;

    @JsonProperty("serviceDetailType")
    private String serviceDetailType;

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
}
