package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AlarmQueryResourceModel {
    @JsonProperty("total")
    private Integer total;

    @JsonProperty("data")
    private List<AlarmFilterResourceModel> data;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<AlarmFilterResourceModel> getData() {
        return data;
    }

    public void setData(List<AlarmFilterResourceModel> data) {
        this.data = data;
    }
}
