/*
 * Wraps the list of LC entries under the JSON key LCdetails.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * Model LCList of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class LCList {
    /**
     * Fixes the JSON key as LCdetails; Jackson's default naming from the Lombok getter
     * getLCdetails would not give that exact key.
     */
    @JsonProperty("LCdetails")
    private List<LC> lCdetails;
}
