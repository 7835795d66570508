/*
 * Describes one real-time query of a resource, with its indicators collected one at a time through
 * addInicator.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Real-time query of one resource: its type, id, period and indicator ids.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class RTPRequest {
    @JsonProperty("resId")
    private String resId;

    @JsonProperty("type")
    private String type;

    @JsonProperty("period")
    private int period;

    /**
     * Starts empty so that addInicator can append without a null check.
     */
    @JsonProperty("indicators")
    private List<String> indicators = new ArrayList<>();

    /**
     * Appends in call order without checking for duplicates, so adding an id twice lists it twice.
     */
    public void addInicator(String indicator) {
        indicators.add(indicator);
    }
}
