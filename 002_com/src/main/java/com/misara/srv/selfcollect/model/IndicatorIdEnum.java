/*
 * Maps four period constants (day, week, month, year) to fixed indicator id strings, and getName
 * returns each one's string.
 */
package com.misara.srv.selfcollect.model;

public enum IndicatorIdEnum {
    INDICATOR_ID_DAY("r10013030_i10004"),
    INDICATOR_ID_WEEK("r10013030_i10005"),
    INDICATOR_ID_MONTH("r10013030_i10006"),
    INDICATOR_ID_YEAR("r10013030_i10007");
    private final String name;

    IndicatorIdEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


}
