package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.Collection;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class TopoRequest {
    /**
     * startTime and endTime are primitive longs, so unset times read as 0.
     */
    private long endTime;
    private Collection<Object> leasedLineIds;
    private String period;
    private long startTime;
    private String tenantId;
}
