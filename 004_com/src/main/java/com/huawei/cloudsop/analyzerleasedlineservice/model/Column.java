package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class Column {
    /**
     * Because isAlarm is a boxed Boolean, Lombok names its accessors getIsAlarm and setIsAlarm.
     */
    private String formula;
    /** Whether the column is checked against thresholds; a column that does not say is not. */
    private Boolean isAlarm = false;
    private String name;
}
