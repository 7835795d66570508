/*
 * Binds one endpoint record from JSON: its identifying strings, hubSpoke and containedMainTP
 * values, an optional QosConfig, and lists of TpTypeSpec and NVString entries. Unknown keys are
 * skipped. Scalar and object fields stay null when absent, while the two lists start empty.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * Termination point of a VPN.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Tp {
    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    @JsonProperty("neId")
    private String neId;

    @JsonProperty("type")
    private String type;

    @JsonProperty("hubSpoke")
    private String hubSpoke;

    /**
     * The key is containedMainTP with a capital TP. Jackson matches keys case-sensitively by
     * default, so "containedMainTp" would be skipped as unknown rather than bound.
     */
    @JsonProperty("containedMainTP")
    private String containedMainTP;

    /**
     * Null when the payload has no qosConfig, so getQosConfig().getQosBandWidth() needs a null
     * check.
     */
    @JsonProperty("qosConfig")
    private QosConfig qosConfig;

    /**
     * Each TpTypeSpec may carry ethernetTpSpec, ipTpSpec, both or neither. The list defaults to
     * empty, so an absent typeSpecList iterates zero times, though an explicit null replaces it.
     */
    @JsonProperty("typeSpecList")
    private List<TpTypeSpec> typeSpecList = new ArrayList<>();

    /**
     * Has the same empty default as typeSpecList. The getter returns the live list rather than a
     * copy, so a caller that adds to it changes this Tp directly.
     */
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

    @JsonProperty("neId")
    public String getNeId() {
        return neId;
    }

    public void setNeId(String neId) {
        this.neId = neId;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("hubSpoke")
    public String getHubSpoke() {
        return hubSpoke;
    }

    public void setHubSpoke(String hubSpoke) {
        this.hubSpoke = hubSpoke;
    }

    @JsonProperty("containedMainTP")
    public String getContainedMainTP() {
        return containedMainTP;
    }

    public void setContainedMainTP(String containedMainTP) {
        this.containedMainTP = containedMainTP;
    }

    @JsonProperty("qosConfig")
    public QosConfig getQosConfig() {
        return qosConfig;
    }

    public void setQosConfig(QosConfig qosConfig) {
        this.qosConfig = qosConfig;
    }

    @JsonProperty("typeSpecList")
    public List<TpTypeSpec> getTypeSpecList() {
        return typeSpecList;
    }

    public void setTypeSpecList(List<TpTypeSpec> typeSpecList) {
        this.typeSpecList = typeSpecList;
    }

    @JsonProperty("additionalInfo")
    public List<NVString> getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(List<NVString> additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
