/*
 * Holds one search condition as a key string and a value string, used as the element type of
 * ThresholdInstanceQueryPara.searchInfo and bound field by field by Jackson.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class Searchinfo {
    /**
     * Both strings are kept as sent; an absent key leaves null and nothing here trims or checks
     * them.
     */
    @JsonProperty("searchKey")
    private String searchKey;

    @JsonProperty("searchValue")
    private String searchValue;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }
}
