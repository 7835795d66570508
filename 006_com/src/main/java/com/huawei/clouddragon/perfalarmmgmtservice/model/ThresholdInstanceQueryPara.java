/*
 * Carries query inputs for threshold instances: resource type ID and name, template ID, a modify
 * flag, page and page size, and a list of Searchinfo key-value conditions. Jackson binds the
 * fields by their annotated names and skips unknown keys.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ThresholdInstanceQueryPara {
    @JsonProperty("resTypeId")
    private String resTypeId;

    @JsonProperty("resTypeName")
    private String resTypeName;

    @JsonProperty("templateId")
    private String templateId;

    /**
     * Boxed Boolean, so it has three states: true, false, or null when the key is absent; testing
     * it in an if without a null check throws NullPointerException when absent.
     */
    @JsonProperty("modify")
    private Boolean modify;

    @JsonProperty("page")
    private Integer page;

    @JsonProperty("pageSize")
    private Integer pageSize;

    @JsonProperty("searchInfo")
    private List<Searchinfo> searchInfo;

    public String getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public String getResTypeName() {
        return resTypeName;
    }

    public void setResTypeName(String resTypeName) {
        this.resTypeName = resTypeName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public Boolean getModify() {
        return modify;
    }

    public void setModify(Boolean modify) {
        this.modify = modify;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public List<Searchinfo> getSearchInfo() {
        return searchInfo;
    }

    public void setSearchInfo(List<Searchinfo> searchInfo) {
        this.searchInfo = searchInfo;
    }
}
