package com.misara.mbbcbb.common.utils;

import java.util.List;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class StringBuilderUtil {
    public static Object collectionJoin(List<String> arg0) {
        return null;
    }
}
