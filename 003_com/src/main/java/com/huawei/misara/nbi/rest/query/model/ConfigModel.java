package com.huawei.misara.nbi.rest.query.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * config model for query asset
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigModel {
    private String resource;

    private String resType;

    /**
     * This is null when the field is absent from the JSON; callers have to check it before
     * iterating.
     */
    private List<Metric> metrics;

    /**
     * get resource
     *
     * @return String
     */
    public String getResource() {
        return resource;
    }

    /**
     * get resType
     *
     * @return String
     */
    public String getResType() {
        return resType;
    }

    /**
     * get metrics
     *
     * @return List of Metric
     */
    public List<Metric> getMetrics() {
        return metrics;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setMetrics(List<Metric> metrics) {
        this.metrics = metrics;
    }
}
