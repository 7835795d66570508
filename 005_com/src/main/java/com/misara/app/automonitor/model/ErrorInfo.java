package com.misara.app.automonitor.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model ErrorInfo of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorInfo {
    /**
     * Same fields as the website ErrorInfo, but a separate type; the two do not interchange.
     */
    private int errorCode;

    private String errorMsg;
}
