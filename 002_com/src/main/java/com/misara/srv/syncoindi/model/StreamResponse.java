package com.misara.srv.syncoindi.model;

import lombok.Data;

/**
 * Answer of the controller topic query; errorCode 0 is success.
 */
@Data
public class StreamResponse {
    /**
     * Primitive, so a missing code reads 0, the same as success.
     */
    private int errorCode;
    private String topic;
}
