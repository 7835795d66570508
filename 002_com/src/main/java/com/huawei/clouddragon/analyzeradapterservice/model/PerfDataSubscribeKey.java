/*
 * Keys a performance data subscription by controller id, monitored resource type and sampling
 * period in seconds. Jackson reads each value from its own key and skips unknown ones.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Key of a performance data subscription.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PerfDataSubscribeKey {
    /**
     * There are seven constants; with Jackson's default enum handling, a monitoringResType outside
     * them makes reading fail rather than giving null.
     */
    public enum MonitoringResTypeEnum {
        NE, IP_INTERFACE, PW, TWAMP, OTN_CLIENTTTP, OTN_VUNI, OTN_ETH_MEP
    }

    @JsonProperty("controllerId")
    private String controllerId;

    @JsonProperty("monitoringResType")
    private MonitoringResTypeEnum monitoringResType;

    /**
     * This is boxed and unchecked: it is null when absent, and zero or negative values pass
     * through, so callers validate it before use.
     */
    @JsonProperty("periodSeconds")
    private Integer periodSeconds;

    @JsonProperty("controllerId")
    public String getControllerId() {
        return controllerId;
    }

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }

    @JsonProperty("monitoringResType")
    public MonitoringResTypeEnum getMonitoringResType() {
        return monitoringResType;
    }

    public void setMonitoringResType(MonitoringResTypeEnum monitoringResType) {
        this.monitoringResType = monitoringResType;
    }

    @JsonProperty("periodSeconds")
    public Integer getPeriodSeconds() {
        return periodSeconds;
    }

    public void setPeriodSeconds(Integer periodSeconds) {
        this.periodSeconds = periodSeconds;
    }
}
