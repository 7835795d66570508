/*
 * One resource in a monitoring request, identified by resUUID and resTypeID, carrying its period,
 * time range, indicators and property id-value pairs; unknown JSON keys are ignored.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model SuperControllerInstance.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class SuperControllerInstance {
    private String resUUID;

    private java.math.BigDecimal resTypeID;

    private PeriodInfo periodObj;

    private TimeRange timeRange;

    private List<IndicatorInfo> indicatorInfo;

    private List<PropertyIDValue> lstproperties;
}
