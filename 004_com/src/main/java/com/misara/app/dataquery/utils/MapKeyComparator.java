package com.misara.app.dataquery.utils;

import java.util.Comparator;

/*
 * Orders alarm map keys in their natural string order.
 */

public class MapKeyComparator implements Comparator<String> {
    @Override
    public int compare(String key1, String key2) {
        // A null key throws NullPointerException. The order is case sensitive, so "B" sorts before
        // "a".
        return key1.compareTo(key2);
    }
}
