package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class DQIndicatorFilter {
    /**
     * Same shape as DQInventoryFilter, but holds indicator conditions.
     */
    private List<DQIndicatorFilterCondition> filterCondition;
    private String filterExpression;
}
