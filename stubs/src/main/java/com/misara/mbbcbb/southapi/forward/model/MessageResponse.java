package com.misara.mbbcbb.southapi.forward.model;

import lombok.Data;

/**
 * Stand-in for the south API library model: the controller's answer to a forwarded request.
 */
@Data
public class MessageResponse {
    private int responseCode;
    private String response;
}
