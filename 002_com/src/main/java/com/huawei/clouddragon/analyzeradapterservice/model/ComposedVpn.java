/*
 * Models the full JSON form of a composed VPN for Jackson: identity, tenant, timestamps and
 * status, a basic info object, and lists of access points, segment VPNs, VPN nodes and name-value
 * extras. Unknown keys are skipped on read. Fields hold references: setters store the given object
 * and getters return it, so changes made through a getter's result show up in this instance.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * A composed VPN with its access points, segment VPNs and nodes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComposedVpn {
    /**
     * The identifier is read from the uuid key here, whereas ComposedVPNBriefView and
     * ComposedVpnTrail use an id key.
     */
    @JsonProperty("uuid")
    private String uuid;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    @JsonProperty("tenantId")
    private String tenantId;

    /**
     * Keyed as businessTypeId with a lower-case d, unlike the businessTypeID key of
     * ComposedVPNBriefView.
     */
    @JsonProperty("businessTypeId")
    private String businessTypeId;

    /**
     * Both times stay as the raw strings sent, and nothing here parses or checks their format, so
     * callers parse them as needed.
     */
    @JsonProperty("createTime")
    private String createTime;

    @JsonProperty("updateTime")
    private String updateTime;

    @JsonProperty("operStatus")
    private String operStatus;

    /**
     * Created up front, so a newly built instance returns a non-null object from getVpnBasicInfo;
     * only setVpnBasicInfo(null) leaves it null.
     */
    @JsonProperty("vpnBasicInfo")
    private VpnBasicInfo vpnBasicInfo = new VpnBasicInfo();

    /**
     * Each list starts empty rather than null, so a reply that omits the key still gives an empty
     * list to iterate.
     */
    @JsonProperty("accessPointList")
    private List<Tp> accessPointList = new ArrayList<>();

    @JsonProperty("segVpnList")
    private List<SegmentVpn> segVpnList = new ArrayList<>();

    @JsonProperty("vpnNodeList")
    private List<VpnNode> vpnNodeList = new ArrayList<>();

    @JsonProperty("additionalInfo")
    private List<NVString> additionalInfo = new ArrayList<>();

    @JsonProperty("uuid")
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    @JsonProperty("businessTypeId")
    public String getBusinessTypeId() {
        return businessTypeId;
    }

    public void setBusinessTypeId(String businessTypeId) {
        this.businessTypeId = businessTypeId;
    }

    @JsonProperty("createTime")
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @JsonProperty("updateTime")
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @JsonProperty("operStatus")
    public String getOperStatus() {
        return operStatus;
    }

    public void setOperStatus(String operStatus) {
        this.operStatus = operStatus;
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

    @JsonProperty("segVpnList")
    public List<SegmentVpn> getSegVpnList() {
        return segVpnList;
    }

    public void setSegVpnList(List<SegmentVpn> segVpnList) {
        this.segVpnList = segVpnList;
    }

    @JsonProperty("vpnNodeList")
    public List<VpnNode> getVpnNodeList() {
        return vpnNodeList;
    }

    public void setVpnNodeList(List<VpnNode> vpnNodeList) {
        this.vpnNodeList = vpnNodeList;
    }

    @JsonProperty("additionalInfo")
    public List<NVString> getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(List<NVString> additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
