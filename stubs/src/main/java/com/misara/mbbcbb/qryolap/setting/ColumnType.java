package com.misara.mbbcbb.qryolap.setting;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class ColumnType {
    public static final String INDICATOR = "INDICATOR";
}
