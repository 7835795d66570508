/*
 * Holds one inventory record as a numeric id plus its property values.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model PerformanceInventory of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class PerformanceInventory {
    private long uniqueid;

    /**
     * Each entry is a property id, name and value triple.
     */
    private List<PropertyIDValue> propValues;
}
