package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class Y1731NEParams {
    private Object priority8021;
    private Y1731NEParams.Y1731PeriodEnum y1731Period;
    /**
     * Besides NA, this enum also has NONE. TestTemplate reuses it for its y1731Period field.
     */
    public enum Y1731PeriodEnum {
        NA,
        NONE,
        INTERVAL1S,
        INTERVAL10S,
        INTERVAL30S;
    }

}
