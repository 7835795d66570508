package com.misara.mbbcbb.alarm.model;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public enum SortOrder {
    ASC,
    DESC
}
