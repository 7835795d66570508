package com.misara.srv.sysconfig.unifiedtimer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * Reply of a synchronisation target: result 1 means the target accepted the request.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class RspResult {
    /**
     * Stays 0 when the reply has no result field. Unknown fields are ignored.
     */
    private int result;
}
