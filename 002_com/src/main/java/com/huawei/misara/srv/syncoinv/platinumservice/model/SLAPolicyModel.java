package com.huawei.misara.srv.syncoinv.platinumservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * SLAPolicyModel
 */
@Data
public class SLAPolicyModel {
    /**
     * SLA策略 id
     */
    @JsonProperty(value = "parameterRunConstraintId")
    private String slaPolicyId;
    /**
     * SLA 策略等级
     */
    @JsonProperty(value = "sla_policy_level")
    private String slaPolicyLevel;

    /**
     * 带宽利用率
     */
    @JsonProperty(value = "bandwidth_usage_threshold")
    private int bandwidthUsageThreshold;

    /**
     * 可用性阈值
     */
    @JsonProperty(value = "availability_threshold")
    private String availabilityThreshold;

    /**
     * 延时阈值
     */
    @JsonProperty(value = "latency_threshold")
    private double latencyThreshold;
}
