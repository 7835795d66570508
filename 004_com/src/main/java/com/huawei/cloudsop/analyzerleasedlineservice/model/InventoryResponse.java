package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.Map;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class InventoryResponse {
    /**
     * Null until set; total is an Object, so its numeric type is whatever was stored.
     */
    private Map<String,SingleInventory> data;
    private Object total;
}
