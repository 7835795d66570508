/*
 * Identifies one resource by ems, ne and resource id Strings, the same three fields NeIds holds.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model NeFilter.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class NeFilter {
    private String emsId;

    private String neId;

    private String resId;
}
