package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class ConnectionTopoReq {
    private String cacheKey;
    /**
     * All four times are primitive longs, so an unset bound reads 0 rather than null.
     */
    private long endTime;
    private String period;
    private long startTime;
    private long timeAxisBeginTime;
    private long timeAxisEndTime;
    private List<String> topoLevel;
}
