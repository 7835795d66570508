package com.misara.mbbcbb.alarm.model;

/*
 * Stand-in for the outside class of the same name: whether an alarm message raises (1) or clears
 * (2) an alarm.
 */

public enum AlarmMsgCategory {
    CREATE(1),
    CLEAR(2);

    private final int value;

    AlarmMsgCategory(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
