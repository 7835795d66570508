/*
 * Identifies one indicator on one resource, with a type that defaults to OTHER; build sets all
 * four fields in one call.
 */
package com.misara.srv.alarm.model;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ResIndicatorID {
    private Integer resSpecId;
    private String resId;
    private Integer indicatorId;
    private IndicatorType indicatorType = IndicatorType.OTHER;

    public static ResIndicatorID build(Integer resSpecId,
                                       String resId,
                                       Integer indicatorId,
                                       IndicatorType indicatorType) {
        ResIndicatorID instance = new ResIndicatorID();
        instance.setResSpecId(resSpecId);
        instance.setResId(resId);
        instance.setIndicatorId(indicatorId);
        instance.setIndicatorType(indicatorType);
        return instance;
    }

    /**
     * Joins the spec id, the resource id and the type name, leaving out indicatorId. For example,
     * 7, r1 and OTHER give 7_r1_OTHER, so entries that differ only in indicator id share a key. A
     * null type, which build can set, throws NullPointerException here.
     */
    public String toTypeString() {
        return StringUtils.join(Arrays.asList(
                this.resSpecId, this.resId, this.indicatorType.name()
        ), "_");
    }
}
