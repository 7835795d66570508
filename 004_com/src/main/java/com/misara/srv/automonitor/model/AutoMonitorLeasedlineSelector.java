/*
 * Carries the filters and paging for leased-line monitor queries; Lombok generates accessors, and
 * limit and offset start at 100 and 0.
 */
package com.misara.srv.automonitor.model;

import lombok.Data;

@Data
public class AutoMonitorLeasedlineSelector {

    public static final int DEFAULT_LIMIT = 100;
    public static final int DEFAULT_OFFSET = 0;

    private String leasedLineId;
    private AutoMonitorLeasedline.MonitorStatus monitorStatus;
    private Integer maxRetryNum;
    private int limit = DEFAULT_LIMIT;
    private int offset = DEFAULT_OFFSET;

}
