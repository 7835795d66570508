package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class DQIndicatorFilterCondition {
    private String columnName;
    /**
     * comparisonValue is one string, unlike the expression list in DQInventoryFilterCondition.
     */
    private String comparisonValue;
    private String conditionID;
    private DQIndicatorFilterCondition.OperatorEnum operator;
    public enum OperatorEnum {
        EQUAL,
        GREATER_THAN,
        IS_MISSING,
        LESS_THAN;
    }

}
