package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class LeasedLineMonitor {
    /**
     * All int fields read 0 until set, so an unset time looks the same as a zero one.
     */
    private int createTime;
    private String domainSrcTestUuid;
    private int e2eMonitoredStatus;
    private int isMonitor;
    private int monitorStartTime;
    private String nativeId;
    private int resSpecID;
    private int segmentMonitoredStatus;
    private int testCaseTypeId;
    private int updateTime;
    private String uuid;
}
