/*
 * Keeps the session identifier read from a JSON answer and ignores other keys.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model SessionObject.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionObject {
    private String sessionID;
}
