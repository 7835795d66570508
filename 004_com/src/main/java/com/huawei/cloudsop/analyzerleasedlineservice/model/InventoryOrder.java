package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class InventoryOrder {
    /**
     * InventoryRequest holds one of these as customInvOrder and a list as order.
     */
    private String invProperty;
    private String sortOrder;
}
