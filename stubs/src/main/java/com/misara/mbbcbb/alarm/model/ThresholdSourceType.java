package com.misara.mbbcbb.alarm.model;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class ThresholdSourceType {
    public static final String CONFIGURED = "CONFIGURED";
    public static final String PROPERTY = "PROPERTY";
    public static final String RELATED = "RELATED";
    public static ThresholdSourceType fromType(Integer arg0) {
        return null;
    }
}
