package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.Collection;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

// @generated-p004
@Data
public class DataRow {
    private Object attribtue;
    private Collection<Object> indicators;
    private String time;
}
