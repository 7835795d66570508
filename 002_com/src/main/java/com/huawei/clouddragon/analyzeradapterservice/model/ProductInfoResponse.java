/*
 * Wraps a list of ProductInfo records under the JSON key data. The list has no empty default, so
 * it is null when the key is absent and callers must check before iterating.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * Product data answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductInfoResponse {
    @JsonProperty("data")
    private List<ProductInfo> data;

    @JsonProperty("data")
    public List<ProductInfo> getData() {
        return data;
    }

    public void setData(List<ProductInfo> data) {
        this.data = data;
    }
}
