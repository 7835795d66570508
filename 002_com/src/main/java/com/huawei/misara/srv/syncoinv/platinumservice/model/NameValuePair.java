package com.huawei.misara.srv.syncoinv.platinumservice.model;

import lombok.Data;

/**
 * One named value of a parameter configuration.
 */
@Data
public class NameValuePair {
    private String name;
    private String value;
}
