/*
 * Typed specification returned by UTrafficLicenseDelegate.getResourceSpec. Its property and
 * indicator entries reuse model types from an outside SDK package.
 */
package com.huawei.utraffic.utrafficbasicservice.model;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.misara.cbb.sysconfig.model.sdk.Indicator;
import com.misara.cbb.sysconfig.model.sdk.Property;

import lombok.Data;

/**
 * Model of the utraffic basic service API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceSpecification {
    /**
     * Fixes the JSON key to exactly "ID", whatever accessor names Lombok derives from the field.
     */
    @JsonProperty("ID")
    private int iD;

    private String name;

    private int solutionID;

    private List<Property> propertySpecification;

    private List<Indicator> indicatorSpecification;
}
