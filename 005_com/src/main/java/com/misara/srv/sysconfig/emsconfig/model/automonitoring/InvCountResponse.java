/*
 * Reads a single record count from a JSON answer and discards every other key.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model InvCountResponse.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvCountResponse {
    /**
     * Stays 0 when the JSON lacks totalRecords.
     */
    private int totalRecords;
}
