package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.Collection;
import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class DomainRequest {
    private String ctlId;
    private long endTime;
    private Collection<Object> indicatorCols;
    private CommonFilter indicatorFilter;
    private List<String> inventoryCols;
    private CommonFilter inventoryFilter;
    private Object order;
    private Object period;
    private String resTypeId;
    private Object sortField;
    private long startTime;
}
