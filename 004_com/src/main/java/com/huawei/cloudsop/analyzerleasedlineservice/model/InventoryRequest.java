package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import java.util.Map;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class InventoryRequest {
    private Object customInv;
    private InventoryOrder customInvOrder;
    private Map<String,List<String>> dstRelations;
    private Boolean exist;
    private List<String> fields;
    private Expression filter;
    private List<InventoryOrder> order;
    /**
     * Paging fields are primitive and read 0 when not set, unlike the boxed exist, which stays
     * null.
     */
    private int pageNum;
    private int pageSize;
    private Map<String,List<String>> srcRelations;
}
