package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class AgingConfig {
    private int agingInterval;
    private String agingPath;
    private int basicAgingTime;
    /**
     * id is Object, so equals compares runtime types: Integer 1 and Long 1 differ.
     */
    private Object id;
}
