package com.misara.mbbcbb.export.utils;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public class NumbericUtil {
    public static boolean isDouble(String arg0) {
        return false; // @todo-p004
    }
}
