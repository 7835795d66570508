package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class RouteCheckTaskReq {
    private String cacheKey;
    /**
     * connectionId is a CharSequence; String.equals on a non-String holding the same text is
     * false.
     */
    private CharSequence connectionId;
}
