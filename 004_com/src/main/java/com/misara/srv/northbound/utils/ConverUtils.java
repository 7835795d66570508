/*
 * Converts between comma-separated strings and string lists, and renders objects as strings,
 * returning empty values instead of null.
 */
package com.misara.srv.northbound.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 *
 * 数据类型转换方法
 *
 */
public final class ConverUtils {
    private ConverUtils() {
    }

    /**
     * 把str转换成list
     *
     * @param srcStr
     *            原数据
     * @return list集合
     */
    public static List<String> convertStr2List(String srcStr) {
        // Null and "" both give an empty, modifiable ArrayList.
        if (StringUtils.isEmpty(srcStr)) {
            return new ArrayList<String>(0);
        }
        // No trimming is done, and trailing empty parts are dropped by split: "a,,b," gives [a,
        // "", b].
        String[] arr = srcStr.split(",");
        // The list is fixed-size and backed by the array, so add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(arr);
    }

    /**
     * 把list转换成str
     *
     * @param listStr
     *            原数据
     * @return 字符串
     */
    public static String convertList2Str(List<String> listStr) {
        return CollectionUtils.isEmpty(listStr) ? "" : String.join(",", listStr);
    }

    /**
     * 把对象转换成str
     *
     * @param object object
     * @return 字符串
     */
    public static String convertObj2Str(Object object) {
        // Null, or an object whose toString is empty, gives "". Otherwise toString is returned
        // unchanged.
        if (null == object || object.toString().length() == 0) {
            return "";
        }
        return object.toString();
    }
}
