/*
 * Request body for a paged query of the resources of one type within a user's filter.
 * AlarmFilterWebResource.getAllResourcesOfOneType receives it and forwards it to the delegate as
 * sent, and the answer is an AlarmQueryResourceModel page.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Binding uses fields only, and unknown keys in the body are dropped without error. A client that
 * misspells a key therefore leaves that field null instead of getting a failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AlarmFilterResourceRequest {
    @JsonProperty("userId")
    private String userId;

    @JsonProperty("filter")
    private String filter;

    @JsonProperty("resTypeId")
    private String resTypeId;

    @JsonProperty("resTypeName")
    private String resTypeName;

    /**
     * curPage and pageSize are boxed Integers with no default here. A request that omits them
     * reaches the delegate with null, so any paging arithmetic must cover that case.
     */
    @JsonProperty("curPage")
    private Integer curPage;

    @JsonProperty("pageSize")
    private Integer pageSize;

    @JsonProperty("searchFilter")
    private String searchFilter;

    /**
     * sort and sortType travel as free strings, and nothing in this class restricts their values.
     */
    @JsonProperty("sort")
    private String sort;

    @JsonProperty("sortType")
    private String sortType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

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

    public Integer getCurPage() {
        return curPage;
    }

    public void setCurPage(Integer curPage) {
        this.curPage = curPage;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getSearchFilter() {
        return searchFilter;
    }

    public void setSearchFilter(String searchFilter) {
        this.searchFilter = searchFilter;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }
}
