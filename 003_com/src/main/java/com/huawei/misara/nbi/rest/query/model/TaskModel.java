package com.huawei.misara.nbi.rest.query.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * task model for query asset
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskModel {
    private String resType;

    /**
     * Holds free-form string pairs from the JSON; it stays null when absent.
     */
    private Map<String, String> rest;

    /**
     * get resType
     *
     * @return String
     */
    public String getResType() {
        return resType;
    }

    /**
     * get rest map
     *
     * @return Map of String to String
     */
    public Map<String, String> getRest() {
        return rest;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setRest(Map<String, String> rest) {
        this.rest = rest;
    }
}
