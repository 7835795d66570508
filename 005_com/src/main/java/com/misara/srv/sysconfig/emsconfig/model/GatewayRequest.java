/*
 * Carries the fields of one gateway operation as a Lombok bean that Jackson fills from JSON,
 * dropping unknown keys.
 */
package com.misara.srv.sysconfig.emsconfig.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model GatewayRequest.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GatewayRequest {
    private String operationType;

    private String emsid;

    private int neId;

    private String emsResId;

    private String emsResName;

    private String emresstype;

    private String mibIndex;

    /**
     * Boxed, so it stays null when the JSON omits it, while neId and uniqueID fall back to 0.
     */
    private Integer period;

    private long uniqueID;

    /**
     * A null list and an empty list are distinct states after deserialization.
     */
    private List<String> emsindicators;
}
