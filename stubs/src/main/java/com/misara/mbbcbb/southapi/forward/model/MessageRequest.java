package com.misara.mbbcbb.southapi.forward.model;

import lombok.Data;

/**
 * Stand-in for the south API library model: a request that the driver router forwards to a controller.
 */
@Data
public class MessageRequest {
    private String nativeId;
    private String method;
    private String url;
    private String invokeMode;
    private String callbackPostUrl;
    private String format;
    private String timeout;
    private String protocol;
    private String headers;
    private String payload;
}
