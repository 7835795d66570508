/*
 * Holds one property as an int id, a name and a String value.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model PropertyIDValue of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertyIDValue {
    private int propID;

    private String propName;

    /**
     * The value is always a String, whatever the property's type.
     */
    private String propValue;
}
