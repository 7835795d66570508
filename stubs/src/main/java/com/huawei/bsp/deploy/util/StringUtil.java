package com.huawei.bsp.deploy.util;

import java.util.Collection;
import java.util.StringJoiner;

/**
 * Stand-in for the platform's string helpers: joining items with a separator.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static String join(Collection<?> items, String separator) {
        if (items == null) {
            return null;
        }
        StringJoiner joiner = new StringJoiner(separator);
        for (Object item : items) {
            joiner.add(String.valueOf(item));
        }
        return joiner.toString();
    }

    public static String join(Object[] items, String separator) {
        return items == null ? null : join(java.util.Arrays.asList(items), separator);
    }
}
