package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class InterruptTimeResponse {
    private String leasedlineId;
    private String leasedlineName;
    /**
     * Start and end are boxed and stay null when unset; realInterruptTime and calculateStatus read
     * 0.
     */
    private Long startTime;
    private Long endTime;
    private long realInterruptTime;
    private int calculateStatus;
}
