package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class OrderBy {
    private String fieldName;
    /**
     * sortOrder is null until set, not ASC by default.
     */
    private OrderBy.SortOrderEnum sortOrder;
    public enum SortOrderEnum {
        ASC,
        DESC;
    }

}
