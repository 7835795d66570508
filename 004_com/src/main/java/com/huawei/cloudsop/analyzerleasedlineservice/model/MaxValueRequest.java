package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class MaxValueRequest {
    private long endTime;
    private ReqFilter filter;
    private CharSequence groupByResOrTime;
    private List<String> indicators;
    private Boolean isMin;
    private String period;
    private String resInsId;
    private String resTypeId;
    private long startTime;
}
