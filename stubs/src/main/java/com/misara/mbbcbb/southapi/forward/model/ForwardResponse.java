package com.misara.mbbcbb.southapi.forward.model;

import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;

import java.util.Map;

import lombok.Data;

/**
 * Stand-in for the shared answer of a forwarded call: the controller's HTTP status (ret), its body
 * (msg), format and headers.
 */
@Data
public class ForwardResponse {
    private int ret;

    private String msg;

    private RestForwardDefine.ContentFormat format;

    private Map<String, String> respHeaders;
}
