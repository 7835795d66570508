/*
 * One resource type of the NBI text export, with its names, description and list of MetricInfo
 * entries.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A resource type of the NBI text export with its metrics.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class ResourceInfo {
    @JsonProperty("resType")
    private String resType;

    @JsonProperty("resTypeName")
    private String resTypeName;

    @JsonProperty("resourceDesc")
    private String resourceDesc;

    /**
     * Has no default, so an absent key leaves it null rather than empty.
     */
    @JsonProperty("metrics")
    private List<MetricInfo> metrics;
}
