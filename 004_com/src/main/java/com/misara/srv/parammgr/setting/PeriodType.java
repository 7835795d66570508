/*
 * Enumerates the two supported reporting periods, each pairing a string code with its length in
 * seconds, so "15" maps to 900; isSupport checks a raw code against these codes by exact,
 * case-sensitive match.
 */
package com.misara.srv.parammgr.setting;

import org.apache.commons.lang3.StringUtils;

/**
 * Period Type
 */
public enum PeriodType {
    /*
     * MINUTE_5
     */
    MINUTE_5("5", 300),
    /*
     * MINUTE_15
     */
    MINUTE_15("15", 900);
    private final String type;
    private final int valueInSeconds;

    PeriodType(String type, int value) {
        this.type = type;
        this.valueInSeconds = value;
    }

    /**
     * Is inType support
     *
     * @param inType
     * @return inType is support or not
     */
    public static boolean isSupport(String inType) {
        boolean support = false;
        for (PeriodType periodType : PeriodType.values()) {
            // StringUtils.equals tolerates null, so a null inType matches nothing and the method
            // returns false.
            if (StringUtils.equals(periodType.getType(), inType)) {
                support = true;
                break;
            }
        }
        return support;
    }

    public String getType() {
        return type;
    }

    public int getValueInSeconds() {
        return valueInSeconds;
    }
}
