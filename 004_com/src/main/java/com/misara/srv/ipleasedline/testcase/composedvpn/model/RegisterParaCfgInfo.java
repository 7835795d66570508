package com.misara.srv.ipleasedline.testcase.composedvpn.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class RegisterParaCfgInfo {
    private String cfgkey;
    private String cfgvalue;
    private String description;
    private String domain;
    /**
     * encrypt and readonly are strings, not booleans, and are kept as they are sent.
     */
    private String encrypt;
    private String readonly;
    private String validator;
}
