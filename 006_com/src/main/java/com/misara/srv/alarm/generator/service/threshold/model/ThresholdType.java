/*
 * Numeric codes for threshold comparison kinds, matched through sameAs against the int type fields
 * of threshold objects.
 */
package com.misara.srv.alarm.generator.service.threshold.model;

/**
 * 门限类型.
 */
public enum ThresholdType {

    /**
     * 向上越限.
     */
    UP(1),

    /**
     * 向下越限.
     */
    DOWN(2),

    /**
     * 高于.
     */
    GREATERTHAN(3),

    /**
     * 低于.
     */
    LESSTHAN(4),

    /**
     * 双边门限越线.
     */
    OUT(5),

    /**
     * 等于.
     */
    EQUAL(6);

    private int value;

    private ThresholdType(final int value) {
        this.value = value;
    }

    public static final ThresholdType getEnum(final int value) {

        for (ThresholdType tt : values()) {
            if (tt.value == value) {
                return tt;
            }
        }

        // Codes with no matching constant, such as 0 or 7, fall back to UP rather than failing.
        return UP;
    }

    /**
     * 判断门限类型值是否与入参相同.
     * 
     * @param val
     *            门限类型值
     * @return 是否相同
     */
    public boolean sameAs(final int val) {
        return value == val;
    }
}
