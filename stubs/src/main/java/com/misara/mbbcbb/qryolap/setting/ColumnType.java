package com.misara.mbbcbb.qryolap.setting;

/*
 * Stand-in for the outside class of the same name: only the members the project calls; an
 * indicator column is the history data service's data column.
 */

public class ColumnType {
    public static final String INDICATOR = "DATA";
}
