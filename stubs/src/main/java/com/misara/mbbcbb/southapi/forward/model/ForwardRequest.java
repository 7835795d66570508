package com.misara.mbbcbb.southapi.forward.model;

import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the shared request forwarded to a controller: payload, format (JSON by default),
 * protocol, invocation mode (synchronous by default), timeout in seconds and callback URL.
 */
@Data
@NoArgsConstructor
public class ForwardRequest {
    private static final int DEFAULT_TIMEOUT = 30;

    private String payload;

    private RestForwardDefine.ContentFormat format = RestForwardDefine.ContentFormat.JSON;

    private RestForwardDefine.RestProtocal protocol = RestForwardDefine.RestProtocal.HTTPS;

    private RestForwardDefine.InvokeMode invokeMode = RestForwardDefine.InvokeMode.SYNC_MODE;

    private Integer timeout = DEFAULT_TIMEOUT;

    private String callbackPostUrl;

    public ForwardRequest(String payload) {
        this.payload = payload;
    }

    public ForwardRequest(String payload, RestForwardDefine.ContentFormat format) {
        this.payload = payload;
        this.format = format;
    }
}
