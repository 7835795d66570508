/*
 * Holds filter and paging inputs for a query: a resource type, a template, a threshold type, a
 * modified flag, and page number and size. Jackson maps each field by its annotated name and never
 * through the accessors.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ConditionPropertiesQueryPara {
    /**
     * The resource type ID is a String here, while CombinationThreshold keeps resTypeId as an
     * Integer.
     */
    @JsonProperty("resTypeId")
    private String resTypeId;

    @JsonProperty("templateId")
    private String templateId;

    @JsonProperty("thresholdType")
    private Integer thresholdType;

    /**
     * Because getter detection is off, getIsModified cannot add a second JSON property; the key
     * stays exactly isModified.
     */
    @JsonProperty("isModified")
    private Boolean isModified;

    /**
     * Paging values are boxed and unchecked: null, zero or negative numbers pass through as given.
     */
    @JsonProperty("pageNum")
    private Integer pageNum;

    @JsonProperty("pageSize")
    private Integer pageSize;

    public String getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public Integer getThresholdType() {
        return thresholdType;
    }

    public void setThresholdType(Integer thresholdType) {
        this.thresholdType = thresholdType;
    }

    public Boolean getIsModified() {
        return isModified;
    }

    public void setIsModified(Boolean isModified) {
        this.isModified = isModified;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
