package com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The error status block of an EMS JSON answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@lombok.Data
public class JsonErrResponse {
    /**
     * A primitive int, so an answer without errorCode reads as 0.
     */
    private int errorCode;
}
