package com.huawei.utraffic.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * Model of the utraffic basic service API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Column {
    /**
     * Held by Order together with its type.
     */
    private String name;
}
