package com.misara.mbbcbb.common.utils;

import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the shared deep copy helper: copies an object into a new object of the class asked
 * for through its JSON form (Jackson), so beans of like fields convert into each other.
 */
public final class CopyUtil {
    private CopyUtil() {
    }

    public static <T> T deepCopy(Object source, Class<T> clazz) {
        if (source == null) {
            return null;
        }
        return JsonUtil.getMapper().convertValue(source, clazz);
    }

    public static <T> List<T> deepCopyList(List<?> source, Class<T> clazz) {
        if (source == null) {
            return null;
        }
        List<T> copies = new ArrayList<>(source.size());
        for (Object item : source) {
            copies.add(deepCopy(item, clazz));
        }
        return copies;
    }
}
