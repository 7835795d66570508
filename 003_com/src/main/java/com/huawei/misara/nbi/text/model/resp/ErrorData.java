/*
 * Holds one error entry of a JSON response. Jackson ignores unknown properties on it, and Lombok
 * adds accessors and the no-argument constructor that deserialization needs.
 */
package com.huawei.misara.nbi.text.model.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One error of a response: its code, message and type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@NoArgsConstructor
public class ErrorData {
    /**
     * Each field is bound to the JSON key of the same name.
     */
    @JsonProperty("errorCode")
    private String errorCode;

    @JsonProperty("errorMsg")
    private String errorMsg;

    @JsonProperty("errorType")
    private String errorType;

    /**
     * Used to build an error directly; Jackson uses the no-argument constructor instead.
     */
    public ErrorData(String errorCode, String errorMsg, String errorType) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.errorType = errorType;
    }
}
