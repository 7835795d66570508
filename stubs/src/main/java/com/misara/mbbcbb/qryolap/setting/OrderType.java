package com.misara.mbbcbb.qryolap.setting;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class OrderType {
    public static final String ASCEND = "ASCEND";
    public static final String DESCEND = "DESCEND";
}
