/*
 * One resource in a license-scene answer, with its license string and the indicators it offers.
 */
package com.huawei.utraffic.utrafficbasicservice.model;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * Model of the utraffic basic service API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceForFunction {
    private int resourceID;

    private String resourceName;

    private String licenses;

    private List<IndicatorForFunction> indicatorSpecification;
}
