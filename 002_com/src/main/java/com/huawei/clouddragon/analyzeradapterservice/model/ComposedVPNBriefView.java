/*
 * Maps the short JSON form of a composed VPN onto a Jackson bean: identity, tenant, status and
 * basic info, plus lists of access points, segment VPN ids and name-value extras. Each field and
 * its getter carry the same key, and each setter writes its field directly, so values read in are
 * written back out under the same names. Unknown keys are dropped on read.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * Brief view of a composed VPN as the controller reports it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComposedVPNBriefView {
    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    @JsonProperty("tenantId")
    private String tenantId;

    /**
     * The key is spelled businessTypeID here, with a capital D, while ComposedVpn reads
     * businessTypeId, so renaming either one changes which JSON key is matched.
     */
    @JsonProperty("businessTypeID")
    private String businessTypeID;

    @JsonProperty("operStatus")
    private String operStatus;

    /**
     * Unlike ComposedVpn, this has no default instance, so it stays null when the key is missing
     * and callers must check it before use.
     */
    @JsonProperty("vpnBasicInfo")
    private VPNBasicInfoDTO vpnBasicInfo;

    /**
     * The three lists start empty, so a missing key yields an empty list; only a setter called
     * with null leaves null behind.
     */
    @JsonProperty("accessPointList")
    private List<TpBriefView> accessPointList = new ArrayList<>();

    /**
     * Segment VPNs appear only as id strings here, not as the SegmentVpn objects that ComposedVpn
     * carries.
     */
    @JsonProperty("segVpnIds")
    private List<String> segVpnIds = new ArrayList<>();

    @JsonProperty("additionalInfo")
    private List<NVString> additionalInfo = new ArrayList<>();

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

    @JsonProperty("tenantId")
    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    @JsonProperty("businessTypeID")
    public String getBusinessTypeID() {
        return businessTypeID;
    }

    public void setBusinessTypeID(String businessTypeID) {
        this.businessTypeID = businessTypeID;
    }

    @JsonProperty("operStatus")
    public String getOperStatus() {
        return operStatus;
    }

    public void setOperStatus(String operStatus) {
        this.operStatus = operStatus;
    }

    @JsonProperty("vpnBasicInfo")
    public VPNBasicInfoDTO getVpnBasicInfo() {
        return vpnBasicInfo;
    }

    public void setVpnBasicInfo(VPNBasicInfoDTO vpnBasicInfo) {
        this.vpnBasicInfo = vpnBasicInfo;
    }

    @JsonProperty("accessPointList")
    public List<TpBriefView> getAccessPointList() {
        // Returns the stored list itself, so adding to it changes this view.
        return accessPointList;
    }

    public void setAccessPointList(List<TpBriefView> accessPointList) {
        this.accessPointList = accessPointList;
    }

    @JsonProperty("segVpnIds")
    public List<String> getSegVpnIds() {
        return segVpnIds;
    }

    public void setSegVpnIds(List<String> segVpnIds) {
        this.segVpnIds = segVpnIds;
    }

    @JsonProperty("additionalInfo")
    public List<NVString> getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(List<NVString> additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
