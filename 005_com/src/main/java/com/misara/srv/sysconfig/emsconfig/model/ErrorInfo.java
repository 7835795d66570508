package com.misara.srv.sysconfig.emsconfig.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The result of a configuration request: an error code and its message.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorInfo {
    /**
     * Primitive int: a JSON answer lacking errorCode gives 0.
     */
    private int errorCode;

    /**
     * Stays null when the answer has no errorMsg.
     */
    private String errorMsg;
}
