/*
 * Response body for an add-filter call, carrying an error code and message bound to the JSON keys
 * errorCode and errorMsg, with unknown keys ignored.
 */
package com.misara.srv.alarm.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * notes   : the rep class for add filter
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddFilterResponse {

    /**
     * As an int it reads as 0 when the JSON omits the key.
     */
    @Valid
    @JsonProperty("errorCode")
    private int errorCode;

    @Valid
    @JsonProperty("errorMsg")
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @JsonProperty("errorCode")
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @JsonProperty("errorMsg")
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
