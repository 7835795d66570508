package com.huawei.bsp.redis.oper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Stand-in for the outside class of the same name: a Redis hash per key, kept in this process
 * (instances with the same domain and database share their hashes).
 */

public class MapOper<T> {
    private static final Map<String, Map<String, Object>> STORE = new ConcurrentHashMap<>();

    private final String prefix;

    public MapOper(String domain, String dbName) {
        this.prefix = domain + ":" + dbName + ":";
    }

    public List<T> get(String key, Class<T> clazz, String[] fields) {
        Map<String, Object> hash = STORE.getOrDefault(prefix + key, new ConcurrentHashMap<>());
        List<T> values = new ArrayList<>();
        for (String field : fields) {
            values.add(clazz.cast(hash.get(field)));
        }
        return values;
    }

    public boolean put(String key, String field, T value) {
        STORE.computeIfAbsent(prefix + key, k -> new ConcurrentHashMap<>()).put(field, value);
        return true;
    }

    public long remove(String key, String[] fields) {
        Map<String, Object> hash = STORE.get(prefix + key);
        long count = 0;
        for (String field : fields) {
            if (hash != null && hash.remove(field) != null) {
                count++;
            }
        }
        return count;
    }
}
