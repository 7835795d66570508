package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class NBIHistoryDQRequest {
    private DQIndicatorDetails indicatorColumns;
    private DQIndicatorFilter indicatorFilter;
    private List<String> inventoryColumns;
    private DQInventoryFilter inventoryFilter;
    private List<OrderBy> orderBys;
    /**
     * pageSize reads 0 when unset; periodObj uses PeriodInfo2, whose period is an Object.
     */
    private int pageSize;
    private PeriodInfo2 periodObj;
    private String resSpec;
    private TimeRange timeRange;
}
