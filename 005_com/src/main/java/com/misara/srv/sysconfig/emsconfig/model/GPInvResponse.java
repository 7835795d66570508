/*
 * Carries the data section of an answer as nested string maps and ignores JSON keys that have no
 * matching field.
 */
package com.misara.srv.sysconfig.emsconfig.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Model GPInvResponse.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GPInvResponse {
    /**
     * The map is null when the JSON has no data key.
     */
    private Map<String, Map<String, String>> data;
}
