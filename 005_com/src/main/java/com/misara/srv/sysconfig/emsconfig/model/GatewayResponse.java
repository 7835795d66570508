/*
 * Gateway answer with an int error code and a list of per-operation status strings, read from JSON
 * while unknown keys are ignored.
 */
package com.misara.srv.sysconfig.emsconfig.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model GatewayResponse.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GatewayResponse {
    /**
     * Primitive, so a missing key reads as 0.
     */
    private int errorCode;

    private List<String> operationStatusLst;
}
