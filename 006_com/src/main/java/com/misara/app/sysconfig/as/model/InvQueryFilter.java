/*
 * JSON-bound query filter carrying an inventory filter map, a column list, domain and resource
 * type strings, and the psize and pnumber integers. Unknown JSON properties are skipped, and each
 * field is read and written under its own name through its getter and setter.
 */
package com.misara.app.sysconfig.as.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

/**
 * InvQueryFilter
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvQueryFilter {
    /**
     * Starts as an empty map, but the setter stores whatever it gets, including null from a JSON
     * null.
     */
    @Valid
    @JsonProperty("inventoryFilter")
    private Map<String, String> inventoryFilter = new HashMap<>();

    /**
     * Left at 0 when the JSON omits it, and nothing here checks its range.
     */
    @Valid
    @JsonProperty("psize")
    private int psize;

    @Valid
    @JsonProperty("domainType")
    private String domainType;

    @Valid
    @JsonProperty("resType")
    private String resType;

    /**
     * Starts empty, but like the map it can be replaced by null through the setter.
     */
    @Valid
    @JsonProperty("columnList")
    private List<String> columnList = new ArrayList<>();

    @Valid
    @JsonProperty("pnumber")
    private int pnumber;

    public Map<String, String> getInventoryFilter() {
        return this.inventoryFilter;
    }

    public int getPsize() {
        return this.psize;
    }

    public String getDomainType() {
        return this.domainType;
    }

    public String getResType() {
        return this.resType;
    }

    public List<String> getColumnList() {
        return this.columnList;
    }

    public int getPnumber() {
        return this.pnumber;
    }

    @JsonProperty("inventoryFilter")
    public void setInventoryFilter(Map<String, String> inventoryFilter) {
        this.inventoryFilter = inventoryFilter;
    }

    @JsonProperty("psize")
    public void setPsize(int psize) {
        this.psize = psize;
    }

    @JsonProperty("domainType")
    public void setDomainType(String domainType) {
        this.domainType = domainType;
    }

    @JsonProperty("resType")
    public void setResType(String resType) {
        this.resType = resType;
    }

    @JsonProperty("columnList")
    public void setColumnList(List<String> columnList) {
        this.columnList = columnList;
    }

    @JsonProperty("pnumber")
    public void setPnumber(int pnumber) {
        this.pnumber = pnumber;
    }
}
