package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class BusinessInfo {
    /**
     * All three fields are Object, so equals depends on the runtime types stored.
     */
    private Object eviName;
    private Object interfaceName;
    private Object vcId;
}
