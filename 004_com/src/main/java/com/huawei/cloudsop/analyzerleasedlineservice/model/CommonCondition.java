package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class CommonCondition {
    /**
     * operator is a free string here, unlike the enum in DQIndicatorFilterCondition.
     */
    private String columnName;
    private String conditionID;
    private String expression;
    private String operator;
}
