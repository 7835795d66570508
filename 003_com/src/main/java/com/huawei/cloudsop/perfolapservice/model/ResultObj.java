/*
 * Wraps the answers of a started real-time query as a list under the key "mo".
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Result of starting a real-time query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class ResultObj {
    /**
     * Null when the key is absent.
     */
    @JsonProperty("mo")
    private List<RTPQueryStartRsp> mo;
}
