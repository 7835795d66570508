package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class MonitorStrategy {
    /**
     * id is an Object, so its type is whatever the setter received.
     */
    private Object id;
    private String monitorStrategy;
    private String templateName;
}
