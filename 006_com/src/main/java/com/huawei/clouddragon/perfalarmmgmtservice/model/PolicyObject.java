/*
 * Wraps one page of ThresholdPolicy items with page number, page size and total count, shaped like
 * InstanceObject except that rows are typed. Jackson binds the fields directly.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class PolicyObject {
    @JsonProperty("page")
    private Integer page;

    @JsonProperty("pageSize")
    private Integer pageSize;

    /**
     * total is not derived from data.size(); each is taken from the JSON as sent.
     */
    @JsonProperty("total")
    private Integer total;

    /**
     * Jackson builds each element as a ThresholdPolicy, so element keys follow that class's own
     * mapping; absent data leaves null.
     */
    @JsonProperty("data")
    private List<ThresholdPolicy> data;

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

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<ThresholdPolicy> getData() {
        return data;
    }

    public void setData(List<ThresholdPolicy> data) {
        this.data = data;
    }
}
