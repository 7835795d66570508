/*
 * Bundles the per-resource requests of another service with the uuid it starts them under.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Real-time query started by another service under its own uuid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class RTPerfDataReqOther {
    @JsonProperty("uuid")
    private String uuid;

    /**
     * Empty rather than null when the key is absent, so callers can iterate it directly.
     */
    @JsonProperty("req")
    private List<RTPerfDataReq> req = new ArrayList<>();
}
