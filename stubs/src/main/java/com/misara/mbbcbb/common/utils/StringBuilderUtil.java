package com.misara.mbbcbb.common.utils;

import java.util.List;
import java.util.stream.Collectors;

/*
 * Stand-in for the shared string building helper: joins the items of a list into the body of an
 * OLAP "in" value, each item in single quotes and separated by commas ('a','b'); the caller adds the
 * parentheses.
 */

public class StringBuilderUtil {
    public static String collectionJoin(List<String> items) {
        return items.stream().map(item -> "'" + item + "'").collect(Collectors.joining(","));
    }
}
