package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class DQIndicatorInfo {
    private String alias;
    private String expression;
    private DQIndicatorInfo.FormattingTypeEnum formattingType;
    /**
     * DOUBLE is the only constant, so valueOf accepts no other name.
     */
    public enum FormattingTypeEnum {
        DOUBLE;
    }

}
