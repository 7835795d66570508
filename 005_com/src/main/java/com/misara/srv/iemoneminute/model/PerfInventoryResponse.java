/*
 * Jackson-bound response with an error code and message, two record counts and nested data.
 */
package com.misara.srv.iemoneminute.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Model PerfInventoryResponse.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class PerfInventoryResponse {
    private int errorCode;

    private String errorMsg;

    private int totalRecords;

    private int currentBatchCount;

    /**
     * Two-level map from string keys to maps of string keys and string values.
     */
    private Map<String, Map<String, String>> data;
}
