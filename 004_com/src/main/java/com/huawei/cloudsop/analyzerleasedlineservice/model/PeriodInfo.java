package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.math.BigDecimal;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class PeriodInfo {
    /**
     * BigDecimal equals counts scale: 60 and 60.0 are unequal, and so are two PeriodInfo holding
     * them.
     */
    private BigDecimal period;
}
