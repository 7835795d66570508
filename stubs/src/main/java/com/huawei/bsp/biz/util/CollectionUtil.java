package com.huawei.bsp.biz.util;

import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the platform's collection helpers: null-safe emptiness checks.
 */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
