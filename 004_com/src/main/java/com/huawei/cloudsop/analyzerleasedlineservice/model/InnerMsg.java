package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class InnerMsg {
    /**
     * All four fields are free strings, and none is checked here.
     */
    private String format;
    private String method;
    private String payload;
    private String url;
}
