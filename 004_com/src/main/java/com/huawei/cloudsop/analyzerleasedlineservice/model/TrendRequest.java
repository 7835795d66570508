package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class TrendRequest {
    private Condition dataFilter;
    /**
     * startTime and endTime are primitive longs, so unset bounds read as 0, not null.
     */
    private long endTime;
    private List<String> indicators;
    private String order;
    private String period;
    private String resInsId;
    private String resTypeId;
    private String sortField;
    private long startTime;
}
