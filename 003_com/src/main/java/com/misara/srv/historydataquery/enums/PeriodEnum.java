/*
 * Maps period names used in requests to a length in minutes, and getEnum turns a name into that
 * minute count.
 */
package com.misara.srv.historydataquery.enums;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public enum PeriodEnum {
    /**
     * The second argument is minutes: DAY is 24 * 60 = 1440, WEEK is 10080 and YEAR is 365 days,
     * or 525600.
     */
    FIFTEENMINUTES("FIFTEEN_MINUTES", 15),
    DAY("DAY", 24 * 60),
    FIVEMINUTES("FIVE_MINUTES", 5),
    HOUR("HOUR", 60),
    WEEK("WEEK", 7 * 60 * 24),
    YEAR("YEAR", 365 * 60 * 24);

    private int index;

    private String name;

    PeriodEnum(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public static int getEnum(String name) throws ServiceException {
        for (PeriodEnum field : values()) {
            // The match is exact and case-sensitive against the string name such as
            // "FIFTEEN_MINUTES", not the constant name FIFTEENMINUTES; a null name never matches,
            // so it reaches the throw.
            if (field.getName().equals(name)) {
                return field.getIndex();
            }
        }
        throw new ServiceException("The period attribute not supported.");
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
