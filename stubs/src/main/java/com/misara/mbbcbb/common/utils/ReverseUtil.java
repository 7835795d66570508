package com.misara.mbbcbb.common.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Stand-in for the outside list helper: a reversed copy, the given list left as it is.
 */
public final class ReverseUtil {
    private ReverseUtil() {
    }

    public static <T> List<T> getReversedList(List<T> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        List<T> reversed = new ArrayList<>(list);
        Collections.reverse(reversed);
        return reversed;
    }
}
