package com.misara.mbbcbb.qryolap.setting;

/*
 * Stand-in for the outside class of the same name: only the members the project calls. The callers
 * name their order columns in full (r13020_i10019, __time); the history data service takes a column of
 * the type sent here by that name as it is (its data type would take an indicator id).
 */

public class ColumnType {
    public static final String INDICATOR = "INVENTORY";
}
