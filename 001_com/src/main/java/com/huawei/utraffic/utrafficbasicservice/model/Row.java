package com.huawei.utraffic.utrafficbasicservice.model;

import java.util.Map;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * Model of the utraffic basic service API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Row {
    /**
     * inventory holds String values and data holds Double values, both keyed by String.
     */
    private Map<String, String> inventory;

    private Map<String, Double> data;
}
