package com.huawei.cloudsop.odaehelper.api.conn.stream;

/**
 * Stand-in for the data set helper's stream event: one record of a stream data set, a value with
 * an optional key.
 */
public class StreamEvent<K, V> {
    private final K key;

    private final V value;

    public StreamEvent(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public StreamEvent(V value) {
        this(null, value);
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
