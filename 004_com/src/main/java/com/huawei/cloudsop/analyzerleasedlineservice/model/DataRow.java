package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class DataRow {
    private List<Object> attribtue;
    /**
     * Fully qualified because lombok.Data, imported here, takes the simple name Data.
     */
    private List<com.huawei.cloudsop.analyzerleasedlineservice.model.Data> indicators;
    private String time;
}
