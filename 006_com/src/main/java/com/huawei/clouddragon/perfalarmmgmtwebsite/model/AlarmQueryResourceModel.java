/*
 * One page of filter resources returned by getAllResourcesOfOneType: the page position, a total
 * count and the rows of this page as AlarmFilterResourceModel entries.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AlarmQueryResourceModel {
    /**
     * curPage, pageSize and totalCount are boxed, so each is null rather than zero when the JSON
     * omits it.
     */
    @JsonProperty("curPage")
    private Integer curPage;

    @JsonProperty("pageSize")
    private Integer pageSize;

    @JsonProperty("totalCount")
    private Integer totalCount;

    /**
     * The getter hands back the stored list with no copy. To callers, null and an empty list are
     * different values.
     */
    @JsonProperty("data")
    private List<AlarmFilterResourceModel> data;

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

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public List<AlarmFilterResourceModel> getData() {
        return data;
    }

    public void setData(List<AlarmFilterResourceModel> data) {
        this.data = data;
    }
}
