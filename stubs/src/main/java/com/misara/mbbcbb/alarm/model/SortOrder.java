package com.misara.mbbcbb.alarm.model;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class SortOrder {
    public static final String ASC = "ASC";
    public static final String DESC = "DESC";
}
