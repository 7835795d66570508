/*
 * One resource of a real-time query from the web page, with lombok-generated equality over its
 * fields.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Real-time query of one resource from the web page; equal requests share one session.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@EqualsAndHashCode
public class RTPerfDataReq {
    @JsonProperty("resId")
    private String resId;

    @JsonProperty("resName")
    private String resName;

    @JsonProperty("type")
    private String type;

    @JsonProperty("period")
    private int period;

    /**
     * Equality compares every field, resName included, and compares this list element by element,
     * so the same indicators in another order make the requests unequal.
     */
    @JsonProperty("indicators")
    private List<String> indicators = new ArrayList<>();
}
