package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class Column {
    private String formula;
    private Boolean isAlarm;
    private String name;
}
