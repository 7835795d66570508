package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * A metric of a resource type of the NBI text export.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class MetricInfo {
    /**
     * metric and metricName are two separate strings; nothing here ties one to the other.
     */
    @JsonProperty("metric")
    private String metric;

    @JsonProperty("metricName")
    private String metricName;
}
