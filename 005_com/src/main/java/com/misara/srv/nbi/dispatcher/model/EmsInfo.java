/*
 * Holds an EMS type and version read from JSON. Lombok @Data generates the accessors, and unknown
 * JSON keys are skipped.
 */
package com.misara.srv.nbi.dispatcher.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@JsonIgnoreProperties(
        ignoreUnknown = true
    )
@Data
public class EmsInfo {
    private String emsType;
    private String emsVersion;
}
