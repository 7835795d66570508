package com.misara.mbbcbb.alarm.model;

/*
 * Stand-in for the outside class of the same name: where the threshold of an indicator comes from,
 * by the type number that the indicator configurations hold (1, the configurations' default, is
 * the configured threshold).
 */

public enum ThresholdSourceType {
    CONFIGURED(1),
    PROPERTY(2),
    RELATED(3);

    private final int type;

    ThresholdSourceType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The source of a type number, or null when the number is none of them.
     */
    public static ThresholdSourceType fromType(Integer type) {
        for (ThresholdSourceType value : values()) {
            if (type != null && value.type == type) {
                return value;
            }
        }
        return null;
    }
}
