/*
 * Jackson-bound strategy record; Lombok @Data supplies accessors, equals, hashCode and toString,
 * and unknown JSON keys are ignored.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * Model Strategy.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Strategy {
    /**
     * Binds the upper-case JSON key ID to this field, which stays null when absent, unlike type
     * and source, which read 0.
     */
    @JsonProperty("ID")
    private Integer iD;

    private String name;

    private String description;

    private int type;

    private int source;

    private List<Object> indicatorTaskFilters;
}
