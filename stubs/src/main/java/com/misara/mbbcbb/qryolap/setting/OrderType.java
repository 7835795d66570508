package com.misara.mbbcbb.qryolap.setting;

/*
 * Stand-in for the outside class of the same name: only the members the project calls, with the
 * order types that the history data service reads.
 */

public class OrderType {
    public static final String ASCEND = "asc";
    public static final String DESCEND = "desc";
}
