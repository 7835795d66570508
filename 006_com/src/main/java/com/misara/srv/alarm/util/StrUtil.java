/*
 * Joins strings with a tilde and splits them on the same separator, treating a null input to split
 * as empty.
 */
package com.misara.srv.alarm.util;

public final class StrUtil {
    private StrUtil() {
    }

    public static String joinStr(String... strs) {
        if (0 >= strs.length) {
            return "";
        }
        return String.join("~", strs);
    }

    public static String[] split(String str) {
        return null == str ? "".split("~") : str.split("~");
    }
}
