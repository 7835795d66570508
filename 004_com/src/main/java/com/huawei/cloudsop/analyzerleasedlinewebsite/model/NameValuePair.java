package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class NameValuePair {
    /**
     * This is an entry in ParamConfig.config. Both name and value are plain strings.
     */
    private String name;
    private String value;
}
