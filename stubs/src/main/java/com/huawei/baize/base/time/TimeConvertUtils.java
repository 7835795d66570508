package com.huawei.baize.base.time;

import java.time.ZoneId;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public class TimeConvertUtils {
    public static long dateTimeStringToLong(String arg0, String arg1, ZoneId arg2) {
        return 0; // @todo-p004
    }
    public static String longToLocalDateTimeString(Long arg0, String arg1) {
        return null; // @todo-p004
    }
}
