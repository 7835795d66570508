/*
 * Describes how one resource instance is tied to a threshold template: template ID and name,
 * resource type ID, resource ID, a column name, a uuid, a time ID, an integer threshold type and a
 * resource type string. Every field is a String or Integer bound directly by Jackson, so each
 * absent key leaves null.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class InstanceThreshold {
    @JsonProperty("templateId")
    private String templateId;

    @JsonProperty("templateName")
    private String templateName;

    /**
     * Both resTypeId and resourceType are kept as separate keys; this class does not keep them
     * consistent.
     */
    @JsonProperty("resTypeId")
    private String resTypeId;

    @JsonProperty("resId")
    private String resId;

    @JsonProperty("resColumn")
    private String resColumn;

    @JsonProperty("uuid")
    private String uuid;

    /**
     * timeId is held as a string; no parsing or format check is done here.
     */
    @JsonProperty("timeId")
    private String timeId;

    /**
     * Boxed Integer with no check on its value; unboxing a missing one throws
     * NullPointerException.
     */
    @JsonProperty("thresholdType")
    private Integer thresholdType;

    @JsonProperty("resourceType")
    private String resourceType;

    /**
     * Plain accessors; since Jackson ignores them, adding logic here will not affect JSON reading
     * or writing.
     */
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

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResColumn() {
        return resColumn;
    }

    public void setResColumn(String resColumn) {
        this.resColumn = resColumn;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTimeId() {
        return timeId;
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    public Integer getThresholdType() {
        return thresholdType;
    }

    public void setThresholdType(Integer thresholdType) {
        this.thresholdType = thresholdType;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}
