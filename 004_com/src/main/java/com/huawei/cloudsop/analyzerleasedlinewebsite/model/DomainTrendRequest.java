package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class DomainTrendRequest {
    private String ctlId;
    /**
     * startTime and endTime are primitive longs, so absent values read as 0.
     */
    private long endTime;
    private List<String> indicators;
    private String nativeId;
    private String period;
    private String resTypeId;
    private long startTime;
}
