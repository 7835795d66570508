/*
 * Carries one configuration item's value with its Chinese and English variants; Lombok @Data
 * generates accessors, equals, hashCode and toString, and unset int fields read as 0.
 */
package com.misara.app.dataquery.model;

import java.math.BigInteger;

import lombok.Data;

@Data
public class ConfigItemValueWeb {
    /**
     * BigInteger lets the id exceed the long range.
     */
    private BigInteger itemValueId;
    private int configRownum; //组内编号
    private int configItemId;
    private int configGroupId;
    private String configItemName;
    private String configItemNameCn;
    private String configItemNameEn;

    private String configItemValue;
    private String configItemValueCn;
    private String configItemValueEn;

    private String configItemValueDesc;
    private String verifyRule;
    private String dataType;
    private String callbackPath;
    private int visable;
    private int editable;
    private String domainType;
    private String appId;
    private int startLoad;
}
