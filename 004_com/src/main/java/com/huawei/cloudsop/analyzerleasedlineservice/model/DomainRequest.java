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
    /**
     * startTime and endTime are primitive longs, so unset bounds read 0.
     */
    private long endTime;
    private List<String> indicatorCols;
    /**
     * The indicator and inventory filters share the CommonFilter type.
     */
    private CommonFilter indicatorFilter;
    private List<String> inventoryCols;
    private CommonFilter inventoryFilter;
    private String order;
    private String period;
    private String resTypeId;
    private String sortField;
    private long startTime;
}
