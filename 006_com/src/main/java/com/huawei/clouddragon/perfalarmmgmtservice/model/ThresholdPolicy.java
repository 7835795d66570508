/*
 * Holds one threshold policy as Jackson reads it from and writes it to JSON: a template identity,
 * its resource type, numeric type, status and priority codes, an on/off switch, a start and end
 * time, and a configuration kept as raw text. Jackson works on the private fields directly, so the
 * getters and setters are only for Java callers. Every field is a boxed type, so a key missing
 * from the JSON leaves that field null rather than zero or false.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ThresholdPolicy {
    @JsonProperty("templateId")
    private String templateId;

    @JsonProperty("templateName")
    private String templateName;

    @JsonProperty("resTypeId")
    private String resTypeId;

    @JsonProperty("thresholdType")
    private Integer thresholdType;

    @JsonProperty("status")
    private Integer status;

    @JsonProperty("policyPriority")
    private Integer policyPriority;

    /**
     * A Boolean rather than a boolean, so callers must tell "switch absent" (null) apart from
     * false before unboxing.
     */
    @JsonProperty("policySwitch")
    private Boolean policySwitch;

    /**
     * The time unit and epoch are not fixed by this class; the value is stored exactly as the JSON
     * number gives it.
     */
    @JsonProperty("startTime")
    private Long startTime;

    @JsonProperty("endTime")
    private Long endTime;

    /**
     * The configuration is carried as a string. Nothing here parses it.
     */
    @JsonProperty("cfgContent")
    private String cfgContent;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public Integer getThresholdType() {
        return thresholdType;
    }

    public void setThresholdType(Integer thresholdType) {
        this.thresholdType = thresholdType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getPolicyPriority() {
        return policyPriority;
    }

    public void setPolicyPriority(Integer policyPriority) {
        this.policyPriority = policyPriority;
    }

    public Boolean getPolicySwitch() {
        return policySwitch;
    }

    public void setPolicySwitch(Boolean policySwitch) {
        this.policySwitch = policySwitch;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getCfgContent() {
        return cfgContent;
    }

    public void setCfgContent(String cfgContent) {
        this.cfgContent = cfgContent;
    }
}
