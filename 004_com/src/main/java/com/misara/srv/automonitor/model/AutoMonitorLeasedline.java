/*
 * Holds one leased line's monitor status, retry and failure counters, and epoch-millisecond
 * timestamps; Lombok generates accessors, equals and hashCode.
 */
package com.misara.srv.automonitor.model;

import lombok.Data;

@Data
public class AutoMonitorLeasedline {

    private String leasedLineId;
    private MonitorStatus monitorStatus;
    private int retryNum;
    private int failedNum;
    private long createTime;
    private long updateTime;

    public enum MonitorStatus {
        MONITOR_SUCCESS,
        MONITOR_FAILED;
    }

}
