package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class DQHeader {
    /**
     * Both name lists start null until set.
     */
    private List<String> indicators;
    private List<String> inventory;
}
