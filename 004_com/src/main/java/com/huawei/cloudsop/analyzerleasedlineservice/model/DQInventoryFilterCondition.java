package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class DQInventoryFilterCondition {
    /**
     * Primitive boolean, so Lombok names the getter isCaseSensitive, and an unset value reads
     * false.
     */
    private boolean caseSensitive;
    private String columnName;
    private String conditionID;
    private List<String> expression;
    private DQInventoryFilterCondition.OperatorEnum operator;
    public enum OperatorEnum {
        EXACT,
        IN_LIST,
        NUMERIC_GREATER_THAN,
        NUMERIC_LESS_THAN,
        PARTIAL;
    }

}
