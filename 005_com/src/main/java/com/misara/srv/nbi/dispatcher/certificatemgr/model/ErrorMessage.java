/*
 * Error reply whose code is a String, unlike the int codes in the other error models.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model ErrorMessage.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorMessage {
    private String errorCode;

    private String errorMessage;
}
