package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import java.util.List;
import java.util.Map;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class InterruptTimeQueryRequest {
    private String leasedlineName;
    private List<SortOrder> orders;
    /**
     * page is an untyped map, and this class does not fix its keys or value types.
     */
    private Map<String, Object> page;
}
