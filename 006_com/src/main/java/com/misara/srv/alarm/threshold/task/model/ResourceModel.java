package com.misara.srv.alarm.threshold.task.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * @Description:资源模型
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceModel {
    private String resourceType;
    private String version;
    private Boolean singleConfig;
    private List<MetricModel> metrics;

    /**
     * @return the resourceType
     */
    public String getResourceType() {
        return resourceType;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @return the singleConfig
     */
    public Boolean getSingleConfig() {
        return singleConfig;
    }

    /**
     * @return the metrics
     */
    public List<MetricModel> getMetrics() {
        return metrics;
    }

    /**
     * @param resourceType
     *            the resourceType to set
     */
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * @param version
     *            the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @param singleConfig
     *            the singleConfig to set
     */
    public void setSingleConfig(Boolean singleConfig) {
        this.singleConfig = singleConfig;
    }

    /**
     * @param metrics
     *            the metrics to set
     */
    public void setMetrics(List<MetricModel> metrics) {
        this.metrics = metrics;
    }

}
