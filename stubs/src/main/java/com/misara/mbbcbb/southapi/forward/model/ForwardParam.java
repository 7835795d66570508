package com.misara.mbbcbb.southapi.forward.model;

import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the shared description of a call forwarded to a controller: controller id, method,
 * URL on the controller and the request.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ForwardParam {
    private String ctrlId;

    private RestForwardDefine.RestMethod restMethod;

    private String url;

    private ForwardRequest forwardRequest;
}
